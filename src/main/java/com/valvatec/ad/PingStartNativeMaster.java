/*
 * Wraps the ad SDK's NativeAdsManager for one placement and turns each ad it delivers into a
 * PingStartNativeAd held in the public ads list. load(true, ...) builds the manager once per app
 * id from the stored context, attaches a listener and starts loading unless the manager is already
 * loaded. load(false) or a change of app id releases all ads and destroys the manager. A single
 * click listener field is set through setClickListener or getView and read by the SDK's click
 * callback, so the most recent registration receives every click.
 */
package com.valvatec.ad;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.dorlelor.adsdk.NativeAdsManager;
import com.dorlelor.adsdk.model.Ad;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PingStartNativeMaster {
    NativeAdsManager adsManager;

    INativeAd.AdClickListener clickListener;
    String placementId;
    WeakReference contextRef;

    public void setClickListener(INativeAd.AdClickListener listener) {
        clickListener = listener;
    }

    public void clearClickListener() {
        clickListener = null;
    }

    public PingStartNativeMaster(String placementId) {
        this.placementId = placementId;
    }

    public void setContext(Context context) {
        contextRef = new WeakReference(context);
    }

    public ArrayList ads = new ArrayList();
    /**
     * Starts at 0, so the first load with a nonzero app id runs release on empty state, which does
     * nothing.
     */
    private int appId;

    public void load(boolean enabled, int appId, int adCount, int adType) {
        // Changing the app id throws away the current manager and its ads, so a new one is built
        // for the new app id.
        if (appId != this.appId) {
            this.appId = appId;
            release();
        }
        if (enabled) {
            if (adsManager == null) {
                // Needs setContext first; the manager is built with the context held at this
                // moment.
                adsManager = new NativeAdsManager((Context) contextRef.get(), appId, adCount, adType);
                adsManager.setListener(new NativeAdsManager.AdsListener() {
                    @Override
                    public void onAdsLoaded(ArrayList list) {
                        Log.e("haha", "ps: success " + list.size());
                        for (Object item : list) {
                            Ad ad = (Ad) item;
                            // Appends to the list, so each successful load adds to the ads already
                            // held.
                            ads.add(new PingStartNativeAd(PingStartNativeMaster.this, placementId, ad));
                        }
                    }

                    @Override
                    public void onAdsFailed() {
                        Log.e("haha", "ps: error");
                    }

                    @Override
                    public void onAdImpression() {

                    }

                    @Override
                    public void onAdClicked() {
                        if (clickListener != null) {
                            // Reports a new AdmobNativeAd for this placement rather than the SDK
                            // ad that was clicked.
                            clickListener.onClick(new AdmobNativeAd(placementId));
                        }
                    }
                });
            }
            // Skips start once loaded, so repeated load(true) calls do not request more ads.
            if (!adsManager.isLoaded()) {
                adsManager.start();
            }
        } else {
            release();
        }
    }

    /**
     * Ads are released before the manager is destroyed, because releasing an ad unregisters its
     * view through master.adsManager, which must still exist then.
     */
    public void release() {
        for (Object item : ads) {
            ((INativeAd) item).release();
        }

        ads.clear();

        if (adsManager != null) {
            adsManager.destroy();
            adsManager = null;
        }
    }

    public boolean hasAds() {
        return ads.size() > 0;
    }

    /**
     * Stores the listener for the SDK click callback, then leaves building the view to
     * AutoCommonView.
     */
    public View getView(Context context, int adType, INativeAd ad, INativeAd.AdClickListener listener) {
        this.clickListener = listener;
        return AutoCommonView.create(context, adType, ad, listener);


    }

    public INativeAd randomAd() {
        // Callers must check hasAds first: on an empty list idx is 0 and get(0) throws.
        int idx = (int) (ads.size() * Math.random());
        return (INativeAd) ads.get(idx);
    }

}
