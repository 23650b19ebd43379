/*
 * Saves and reads the SDK's settings as key/value pairs in one private preferences file,
 * "ps_sdk_settings", which is looked up on every call.
 */
package com.dorlelor.adsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings, kept in their own preferences file.
 */
public class SettingHelper {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ps_sdk_settings", Context.MODE_PRIVATE);
    }

    public static void putInt(Context context, String key, int value) {
        // apply() writes to disk in the background, so a read made right afterwards already sees
        // the new value.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }
}
