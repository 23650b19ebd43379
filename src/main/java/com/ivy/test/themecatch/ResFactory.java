package com.ivy.test.themecatch;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valvatec.domain.ThemeAPI;

/**
 * Reads drawables out of an installed theme package: setTheme picks the package, load and
 * getBitmap decode one of its drawables by name (such as "beijing", the background). The last
 * bitmap loaded with cache set is kept, so a theme applied once shows without decoding again.
 * The custom theme ("custom") answers with the picture picked for it.
 */
public class ResFactory {
    static String cachedKey;
    static Bitmap cachedBitmap;
    Context context;
    String theme;

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    /**
     * Decodes drawable name of the theme package (the set theme when theme is null); null when
     * the package or the drawable is missing.
     */
    public Bitmap load(String name, boolean cache, String theme) {
        String pkg = theme != null ? theme : this.theme;
        try {
            Resources res = context.createPackageContext(pkg, 0).getResources();
            int id = res.getIdentifier(name, "drawable", pkg);
            Bitmap bitmap = id == 0 ? null : BitmapFactory.decodeResource(res, id);
            if (cache && bitmap != null) {
                cachedKey = pkg + "/" + name;
                cachedBitmap = bitmap;
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    public Bitmap getBitmap(String name, boolean cache, String theme) {
        if ("custom".equals(theme)) {
            return ThemeAPI.getCustomThemeBitmap(); // the picked picture, as the lock page shows it
        }
        if (cache && (theme + "/" + name).equals(cachedKey)) {
            return cachedBitmap;
        }
        return load(name, cache, theme);
    }
}
