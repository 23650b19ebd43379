package com.dorlelor.adsdk.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer shared by the SDK; NativeAdsManager.destroy() cancels and clears it.
 */
public class DeviceUtils {
    public static Timer timer;
    public static TimerTask timerTask;
}
