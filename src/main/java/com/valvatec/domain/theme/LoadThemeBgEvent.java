/*
 * Carries a theme name in and its decoded background bitmap back out.
 */
package com.valvatec.domain.theme;

import android.graphics.Bitmap;

public class LoadThemeBgEvent {
	public String themeName;
	public Bitmap bitmap;
}
