package com.valvatec.data;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;

import java.io.File;

/**
 * Process-wide paths, keys and typefaces. init must run before the classes that copy a path into
 * a static field when they load (History, ModeEntity). Directory paths end in '/', except
 * rootDir, which is compared with File.getAbsolutePath().
 */
public class Configure {
    /**
     * SafeDB keys of the secret: [0] lock type (1 PIN, 2 pattern), [1] PIN, [2] pattern.
     */
    public static final String[] secureKeys = {"_sk_type_", "_sk_pin_", "_sk_pattern_"};
    /**
     * Intent extra keys: [0] the setup mode given to SetupPasswordActivity (a lock type).
     */
    public static final String[] extraKeys = {"setup_mode"};
    /**
     * Prepended to the relative plugin icon names that the config server sends.
     */
    public static final String iconUrlPrefix = "https://api.appvendor.example/";

    /** External storage root, where MediaCore keeps the vault and History its files. */
    public static String rootPath;
    /** The same root as a path without the trailing '/', where the file browser starts. */
    public static String rootDir;
    /** The vault folder; a ".superlock" found inside it is a leftover of an older layout. */
    public static String basePath;
    public static String dataDir;
    public static String modesPath;
    /** Theme previews (named by theme package) and the custom theme image. */
    public static String themeDir;
    /** Downloads of the config server (ServerAPI.store, in-house ads), named by their key. */
    public static String cacheDir;
    /** Typefaces of the scan screen's title and subtitle. */
    public static Typeface titleTypeface;
    public static Typeface subtitleTypeface;

    public static void init(Context context) {
        File storage = Environment.getExternalStorageDirectory();
        rootDir = storage.getAbsolutePath();
        rootPath = rootDir + "/";
        basePath = rootPath + ".superlock/";
        dataDir = context.getFilesDir().getAbsolutePath() + "/";
        modesPath = dataDir + "modes/";
        themeDir = dataDir + "themes/";
        cacheDir = context.getCacheDir().getAbsolutePath() + "/";
        new File(modesPath).mkdirs();
        new File(themeDir).mkdirs();
        new File(cacheDir).mkdirs();
        titleTypeface = Typeface.create("sans-serif-thin", Typeface.NORMAL);
        subtitleTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
    }
}
