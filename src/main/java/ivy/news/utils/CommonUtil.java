/*
 * Keeps string settings in a private preferences file. putPref collects changes in a single shared
 * editor, and savePrefs applies them in one batch and drops the editor.
 */
package ivy.news.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The news module's own preferences: putPref changes are held until savePrefs writes them. */
public final class CommonUtil {

    private static SharedPreferences.Editor editor;

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ivynews", Context.MODE_PRIVATE);
    }

    public static String getPref(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static synchronized void putPref(Context context, String key, String value) {
        // One editor collects every put until savePrefs, so values written before then aren't yet
        // seen by getPref.
        if (editor == null) editor = prefs(context).edit();
        editor.putString(key, value);
    }

    public static synchronized void savePrefs(Context context) {
        if (editor != null) editor.apply();
        // Reset so the next putPref starts a fresh editor.
        editor = null;
    }
}
