/*
 * Hands the application context, never the passed one, to FullAdMaster and NativeAdMaster, and the
 * master URL to OurNativeMaster as its base path.
 */
package com.valvatec.ad;

import android.content.Context;

public class AdMaster {
    // 初始化sdk
    public static void init(Context context, String masterUrl) {
        context = context.getApplicationContext();
        FullAdMaster.getInstance().setContext(context);
        OurNativeMaster.setBasePath(masterUrl);
        NativeAdMaster.setAppContext(context);
    }
}
