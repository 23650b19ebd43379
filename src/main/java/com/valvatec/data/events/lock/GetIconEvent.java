/*
 * Pairs a Bitmap with a package name string; no logic.
 */
package com.valvatec.data.events.lock;

import android.graphics.Bitmap;

public class GetIconEvent
{
	public Bitmap icon;
	public String packageName;
}
