// Stand-in for the ad network part of the bundled ad SDK: the device's advertising id comes from
// Google Play services, which this build does not have, so the id stays unknown (null) and ad
// requests go without it.
package com.dorlelor.adsdk.util;

import android.content.Context;

public class AdvertisingIdUtils {
    private static String advertisingId;

    public static String getAdvertisingId() {
        return advertisingId;
    }

    // No advertising id provider is present: nothing to load.
    public static void loadAdvertisingId(Context context) {
    }
}
