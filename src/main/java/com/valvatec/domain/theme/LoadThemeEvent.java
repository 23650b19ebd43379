/*
 * Filled by loadThemes with installed, downloadable and liked themes and URL pairs.
 */
package com.valvatec.domain.theme;

import java.util.ArrayList;
import java.util.HashMap;

public class LoadThemeEvent {
	public ArrayList themeList;
	public ArrayList downloadableThemes;
	public HashMap likedThemes;
	public HashMap themeUrls;
}
