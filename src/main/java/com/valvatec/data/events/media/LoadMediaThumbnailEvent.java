/*
 * Pairs a path string with a thumbnail Bitmap; no logic.
 */
package com.valvatec.data.events.media;

import android.graphics.Bitmap;

public class LoadMediaThumbnailEvent
{
	public String path;
	public Bitmap thumbnail;
}
