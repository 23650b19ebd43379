// Stand-in for Google Mobile Ads (com.google.android.gms.ads): a native express ad view that never
// fills. loadAd() keeps isLoading() true until it answers with onAdFailedToLoad(no fill) a second
// later on the main looper, never from inside the call. The view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdSize adSize;
    private String adUnitId;
    private AdListener listener;
    private boolean loading;

    private final Runnable noFill = new Runnable() {
        @Override
        public void run() {
            loading = false;
            if (listener != null) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        }
    };

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        handler.removeCallbacks(noFill);
        handler.postDelayed(noFill, 1000);
    }

    public boolean isLoading() {
        return loading;
    }

    public void destroy() {
        handler.removeCallbacks(noFill);
        loading = false;
        listener = null;
    }
}
