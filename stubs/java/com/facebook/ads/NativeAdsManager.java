// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): loads a batch of native ads
// and never fills. loadAds() answers with onAdError(no fill) a second later on the main looper,
// never from inside the call.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAdsManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;

    private final Runnable noFill = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onAdError(new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
            }
        }
    };

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError error);
    }

    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds(NativeAd.MediaCacheFlag cacheFlag) {
        handler.removeCallbacks(noFill);
        handler.postDelayed(noFill, 1000);
    }

    public boolean isLoaded() {
        return false;
    }

    public int getUniqueNativeAdCount() {
        return 0;
    }

    // No ad is ever loaded.
    public NativeAd nextNativeAd() {
        return null;
    }
}
