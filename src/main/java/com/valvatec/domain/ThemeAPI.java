/*
 * Keeps one shared Context from which theme resources are read, chosen by the "theme" preference.
 * That preference is unset, an installed theme package name, or "custom" for a user-picked image.
 * loadTheme resolves this context and caches it, and saveTheme writes the preference with an
 * update flag, then reloads. A custom theme is imported by copying the picked image into themeDir.
 * getCustomThemeBitmap then decodes it downsampled and caches it through ImageManager. When a
 * theme package is missing or cannot be opened, the preference is removed and a ThemeChangedEvent
 * is posted on the default bus.
 */
package com.valvatec.domain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import com.valvatec.data.Configure;
import com.valvatec.data.ImageManager;
import com.valvatec.data.Preference;
import com.valvatec.domain.theme.ThemeChangedEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;

import org.simple.eventbus.EventBus;

public class ThemeAPI
{
    static Context themeContext;

    public static Context getThemeContext()
    {
        return themeContext;
    }

    public static void loadTheme(Context context)
    {
        SharedPreferences prefs = Preference.getPrefs();
        String theme = prefs.getString("theme", null);

        if(theme == null || !theme.equals("custom"))
        {
            if(theme != null)
            {
                try
                {
                    // Throws if the package is not installed, which lands in the catch below.
                    context.getPackageManager().getPackageInfo(theme, 0);

                    if(themeContext != null)
                    {
                        // A cached context from another package is dropped, so the block below
                        // builds one for the new theme. A cached context of the same package is
                        // kept.
                        if(!themeContext.getPackageName().equals(theme))
                        {
                            themeContext = null;
                            System.gc();
                        }
                    }
                }
                catch(Exception | Error e)
                {
                    // Removes the stale preference and clears the cache, so later calls treat the
                    // theme as unset.
                    prefs.edit().remove("theme").apply();
                    themeContext = null;
                    EventBus.getDefault().post(new ThemeChangedEvent());
                    e.printStackTrace();
                }
            }

            // Runs only when nothing is cached. With no theme set, it ends with the caller's
            // context.
            if(themeContext == null)
            {
                try
                {
                    Context themePackageContext = null;

                    if(theme != null)
                    {
                        try
                        {
                            themePackageContext = context.createPackageContext(theme, Context.CONTEXT_IGNORE_SECURITY);
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                            prefs.edit().remove("theme").apply();
                            EventBus.getDefault().post(new ThemeChangedEvent());
                        }
                    }

                    if(themePackageContext == null)
                    {
                        themePackageContext = context;
                    }
                    else
                    {
                        // Sets the theme loader's parent to the app's class loader by reflection,
                        // so classes asked of the theme loader are first looked up in the app's
                        // loader. If the field is missing, the catch below falls back to the app
                        // context.
                        Field field = ClassLoader.class.getDeclaredField("parent");

                        field.setAccessible(true);
                        field.set(themePackageContext.getClassLoader(), context.getClassLoader());
                    }

                    themeContext = themePackageContext;
                    return;
                }
                catch(Exception e)
                {
                    // Fall back to the app's own context
                }

                // Reached only when the try above threw, so the app's own context is used.
                themeContext = context;
            }
        }
        else
        {
            themeContext = context;
        }
    }

    public static void pickImage(Activity activity, int requestCode)
    {
        try
        {
            Intent intent = new Intent(Intent.ACTION_PICK);

            intent.setType("image/*");
            activity.startActivityForResult(intent, requestCode);
        }
        catch(Exception e)
        {
            Toast.makeText(activity, "Your phone is not support DIY theme", Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean importTheme(Context context, Intent data)
    {
        return importTheme(context, data.getData());
    }

    public static boolean importTheme(Context context, Uri uri)
    {
        try
        {
            File themeFile = new File(Configure.themeDir + "_custom_theme_");
            FileOutputStream dest = new FileOutputStream(themeFile);
            InputStream src = context.getContentResolver().openInputStream(uri);
            // Copies the picked content in 40960-byte chunks until read returns -1 at the end of
            // the stream.
            byte[] buffer = new byte[40960];
            int count;

            while ((count = src.read(buffer)) > 0)
            {
                dest.write(buffer, 0, count);
            }

            src.close();
            dest.close();

            // Drops the cached bitmap so the next getCustomThemeBitmap decodes the newly copied
            // file.
            ImageManager.removeBitmap("_custom_theme_");

            // saveTheme stores "custom" and sets the update flag. It then reloads, which caches
            // the application context as the theme context.
            ThemeAPI.saveTheme(context, "custom");

            return true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return false;
    }

    public static Bitmap getCustomThemeBitmap()
    {
        Bitmap bitmap = ImageManager.getBitmap("_custom_theme_");

        if(bitmap == null)
        {
            try
            {
                BitmapFactory.Options dimensionOptions = new BitmapFactory.Options();

                dimensionOptions.inJustDecodeBounds = true;

                String path = Configure.themeDir + "_custom_theme_";

                // The first pass only reads the bounds into outWidth and outHeight and decodes no
                // pixels.
                BitmapFactory.decodeFile(path, dimensionOptions);
                // For a 1080x1920 image against 240x411, calcSampleSize gives round(1080/240) = 5.
                // The decoder uses powers of two and rounds that down, decoding at a quarter of
                // the size.
                dimensionOptions.inSampleSize = calcSampleSize(dimensionOptions.outWidth, dimensionOptions.outHeight, 240, 411);
                dimensionOptions.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(path, dimensionOptions);
                ImageManager.putBitmap("_custom_theme_", bitmap);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    public static int calcSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight)
    {
        if(srcWidth > dstWidth || srcHeight > dstHeight)
        {
            if(srcHeight > dstHeight || srcWidth > dstWidth)
            {
                // The shorter side sets the factor: width for portrait, height for landscape. For
                // 1920x1080, 1080/411 ≈ 2.63, which rounds to 3. An image within 240x411 on both
                // sides gets 1, no downsampling.
                return srcWidth > srcHeight ? Math.round((float) srcHeight / (float) dstHeight) : Math.round((float) srcWidth / (float) dstWidth);
            }
        }

        return 1;
    }

    public static void saveTheme(Context context, String themePackage)
    {
        // The application context is used so that whenever loadTheme caches the passed context,
        // the static field holds the application rather than an activity.
        Context app = context.getApplicationContext();

        // apply updates the in-memory preferences at once, so the loadTheme call below already
        // reads the new value.
        Preference.getPrefs().edit().putString("theme", themePackage).putBoolean("_theme_update_", true).apply();
        ThemeAPI.loadTheme(app);
    }

    public static boolean isThemeUpdated()
    {
        // Stays true from saveTheme until clearThemeUpdated removes the key.
        return Preference.getPrefs().getBoolean("_theme_update_", false);
    }

    public static void clearThemeUpdated()
    {
        Preference.getPrefs().edit().remove("_theme_update_").apply();
    }

    public static String getThemeName()
    {
        // Returns "default" when unset, whereas loadTheme treats an unset theme as null.
        return Preference.getPrefs().getString("theme", "default");
    }

    public static boolean isCustomTheme()
    {
        return Preference.getPrefs().getString("theme", "default").equals("custom");
    }
}
