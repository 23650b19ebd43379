/*
 * Builds log tags by trimming class names to 23 characters, so NativeAdsManager (16 characters)
 * stays whole; log discards its message.
 */
package com.dorlelor.adsdk.util;

public class LogUtils {
    public static String getTag(Class cls) {
        return truncateTag(cls.getSimpleName());
    }

    public static void log(String tag, String message) {
    }

    public static String truncateTag(String tag) {
        if (tag.length() > 23)
            tag = tag.substring(0, 23);
        return tag;
    }
}
