/*
 * Binds native methods from the "core" library, which loads when the class is first used, and
 * creates the app's folders when external storage is mounted.
 */
package com.valvatec.data.media;

import android.content.Context;
import android.os.Environment;

import com.valvatec.data.Configure;

public class MediaCore {
    public static native boolean dd(String str, String str2);

    public static native boolean de(String str);

    public static native int e();

    public static native boolean en(String str, byte b);

    public static native String fi(String str);

    public static native void i(String str);

    public static native boolean m(String str, String str2);

    public static native String p(int i);

    public static native String[] p();

    public static native String pr(String str, boolean z);

    public static native String sj(String str);

    public static native String sj(String str, boolean z);

    static {
        System.loadLibrary("core");
    }

    public static boolean prepareDirectories(Context context) {
        boolean ok = false;
        // Returns false without touching the file system when storage is not mounted.
        if (Environment.getExternalStorageState().equals("mounted")) {
            ok = true;
            i(Configure.rootPath);
            // Each path returned by p() is created as a directory along with any missing parents;
            // the results of mkdirs are ignored.
            for (String t : p()) {
                new java.io.File(t).mkdirs();
            }
        }
        return ok;
    }
}
