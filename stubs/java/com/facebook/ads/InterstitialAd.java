// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): a full-screen ad that never
// fills. loadAd() answers with onError(no fill) a second later on the main looper, never from
// inside the call (callers answer a failure by loading another network).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;

    private final Runnable noFill = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onError(InterstitialAd.this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
            }
        }
    };

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.removeCallbacks(noFill);
        handler.postDelayed(noFill, 1000);
    }

    public boolean isAdLoaded() {
        return false;
    }

    // Nothing is ever loaded, so there is nothing to show.
    public void show() {
    }

    public void destroy() {
        handler.removeCallbacks(noFill);
        listener = null;
    }
}
