package com.valvatec.data;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The process-wide bitmap cache (an eighth of the app's memory class, counted in bytes) and the
 * bitmap files kept on storage: thumbnails of hidden media and theme previews.
 */
public class ImageManager {
    private static LruCache<String, Bitmap> cache;

    public static void init(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        cache = new LruCache<String, Bitmap>(am.getMemoryClass() * 1024 * 1024 / 8) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static Bitmap getBitmap(String key) {
        return cache.get(key);
    }

    /**
     * A null bitmap drops the key.
     */
    public static void putBitmap(String key, Bitmap bitmap) {
        if (bitmap == null) {
            cache.remove(key);
        } else {
            cache.put(key, bitmap);
        }
    }

    public static void removeBitmap(String key) {
        cache.remove(key);
    }

    public static void putThemeBg(String themeName, Bitmap bitmap) {
        putBitmap("_theme_bg_" + themeName, bitmap);
    }

    /**
     * Writes the thumbnail of a hidden file as a JPEG at path (MediaCore.sj(file, true)). The
     * bitmap stays usable.
     */
    public static boolean saveThumbnail(String path, Bitmap bitmap) {
        return writeBitmap(new File(path), bitmap, Bitmap.CompressFormat.JPEG);
    }

    public static boolean deleteThumbnail(String path) {
        return new File(path).delete();
    }

    public static boolean hasPreview(String themePackage) {
        return new File(Configure.themeDir + themePackage).exists();
    }

    /**
     * Copies the preview into Configure.themeDir under the theme's package name; the caller may
     * recycle the bitmap afterwards.
     */
    public static boolean savePreview(String themePackage, Bitmap bitmap) {
        return writeBitmap(new File(Configure.themeDir + themePackage), bitmap, Bitmap.CompressFormat.PNG);
    }

    private static boolean writeBitmap(File file, Bitmap bitmap, Bitmap.CompressFormat format) {
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                return bitmap.compress(format, 90, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
