package com.dorlelor.adsdk;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed ad request ends the load and tells the manager's listener.
 */
class AdsErrorListener implements Response.ErrorListener {
    private final NativeAdsManager manager;

    AdsErrorListener(NativeAdsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        manager.loading = false;
        if (manager.listener != null) {
            manager.listener.onAdsFailed();
        }
    }
}
