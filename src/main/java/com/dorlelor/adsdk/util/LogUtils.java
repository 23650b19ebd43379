package com.dorlelor.adsdk.util;

public class LogUtils {
    public static String getTag(Class paramClass) {
        return truncateTag(paramClass.getSimpleName());
    }

    public static void log(String paramString1, String paramString2) {
    }

    /**
     * Truncates to 23 characters; e.g. a 30-character class name keeps its first 23.
     */
    public static String truncateTag(String paramString) {
        if (paramString.length() > 23)
            paramString = paramString.substring(0, 23);
        return paramString;
    }
}
