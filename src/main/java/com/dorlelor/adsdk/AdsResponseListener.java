// Stand-in for the ad network part of the bundled ad SDK: reads the ad server's answer. The ad
// server's format is not part of this build, so no ad is read from an answer: the manager's
// listener is told that the load failed (no fill).
package com.dorlelor.adsdk;

import com.android.volley.Response;

class AdsResponseListener implements Response.Listener<String> {
    private final NativeAdsManager manager;

    AdsResponseListener(NativeAdsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(String response) {
        manager.loading = false;
        if (manager.listener != null) {
            manager.listener.onAdsFailed();
        }
    }
}
