/*
 * Keeps a Facebook NativeAdsManager for one ad unit and exposes the loaded ads as INativeAd
 * wrappers. configure rebuilds the manager when the unit id changes. While the screen is active it
 * requests a load, unless a no-fill error happened in the last two hours. On success the listener
 * replaces nativeAds with fresh FacebookNativeAd wrappers, and on no-fill it records the error
 * time. setContext must come before configure, which reads contextRef when active.
 */
package com.valvatec.ad;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FacebookNativeMaster {

    public FacebookNativeMaster(String placementId) {
        this.placementId = placementId;
    }

    WeakReference contextRef;
    NativeAdsManager adsManager;
    public final ArrayList<INativeAd> nativeAds = new ArrayList<>();
    boolean loaded;
    private String adUnitId;
    String placementId;
    boolean noFillError;
    int errorTime;

    public void setContext(Context context) {
        contextRef = new WeakReference(context);
    }


    public void configure(String adUnitId, int numAdsToLoad, boolean activeScreen) {
        // ad位可能会更改
        if (!adUnitId.equals(this.adUnitId)) {
            this.adUnitId = adUnitId;
            if (adsManager != null) {
                // The old manager's listener is removed first, so its late callbacks cannot refill
                // nativeAds. loaded keeps its value here, while getAdCount drops to 0.
                adsManager.setListener(null);
                adsManager = null;
                clearAds();
            }
        }

        if (activeScreen) {
            if (adsManager == null && contextRef.get() != null) {
                adsManager = new NativeAdsManager((Context) contextRef.get(), adUnitId, numAdsToLoad);
                adsManager.setListener(new NativeAdsManager.Listener() {
                    @Override
                    public void onAdsLoaded() {
                        Log.e("haha", "fb: success");
                        // Old wrappers are released before the new batch is added; the loop takes
                        // getUniqueNativeAdCount ads from nextNativeAd.
                        clearAds();
                        int count = adsManager.getUniqueNativeAdCount();
                        for (int i = 0; i < count; i += 1) {
                            nativeAds.add(new FacebookNativeAd(adsManager.nextNativeAd(), placementId));
                        }
                        loaded = true;
                    }

                    @Override
                    public void onAdError(AdError error) {
                        Log.e("haha", "fb: " + error.getErrorMessage());
                        // Codes NO_FILL_ERROR_CODE and 1002 both count as no fill; errorTime is
                        // kept in seconds.
                        noFillError = (error.getErrorCode() == AdError.NO_FILL_ERROR_CODE) || (error.getErrorCode() == 1002);
                        if (noFillError) {
                            errorTime = (int) (System.currentTimeMillis() / 1000);
                        }

                        loaded = false;
                    }
                });
            }
            if (adsManager != null) {
                // 7200-second back-off: with an errorTime of 1000, a call at 8000 (difference
                // 7000) skips loading, while a call at 8201 (difference 7201) clears the flag and
                // loads.
                if (noFillError && (System.currentTimeMillis() / 1000 - errorTime > 60 * 60 * 2)) {
                    // 2小时以后再尝试
                    noFillError = false;
                }
                if (!noFillError && !adsManager.isLoaded()) {
                    adsManager.loadAds(NativeAd.MediaCacheFlag.ALL);
                }
            }
        }
    }

    void clearAds() {
        for (INativeAd nativeAd : nativeAds) {
            nativeAd.unregisterView();
            nativeAd.release();
        }
        nativeAds.clear();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public final int getAdCount() {
        return nativeAds.size();
    }

    public final INativeAd getRandomAd() {
        // Math.random is below 1, so index lies in 0..size-1: a size of 3 and a draw of 0.7 give
        // index 2. An empty list gives index 0, and get throws IndexOutOfBoundsException.
        int index = (int) (nativeAds.size() * Math.random());
        return nativeAds.get(index);
    }
}
