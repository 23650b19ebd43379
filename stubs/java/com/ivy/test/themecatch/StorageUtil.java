/*
 * Stand-in for StorageUtil of the vendor's theme helper library (com.ivy.test.themecatch): a small
 * store of values on external storage, shared by the app and its theme and charging pages.
 * getInt reads a stored value, putInt sets one; save writes the store back to its file.
 */
package com.ivy.test.themecatch;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public final class StorageUtil {
    private static Properties values;

    private static File file() {
        return new File(Environment.getExternalStorageDirectory(), ".themecatch/storage.properties");
    }

    private static synchronized Properties values() {
        if (values == null) {
            values = new Properties();
            try (InputStream in = new FileInputStream(file())) {
                values.load(in);
            } catch (Exception e) {
                // No file yet: the store starts empty.
            }
        }
        return values;
    }

    public static int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(values().getProperty(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static synchronized void putInt(String key, int value) {
        values().setProperty(key, String.valueOf(value));
    }

    public static synchronized void save() {
        File file = file();
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            values().store(out, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
