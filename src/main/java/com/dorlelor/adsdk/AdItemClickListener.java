package com.dorlelor.adsdk;

import android.view.View;

import com.dorlelor.adsdk.model.Ad;

/**
 * Set on every view of a registered ad; a click is reported to the manager's listener.
 */
class AdItemClickListener implements View.OnClickListener {
    private final NativeAdsManager manager;
    private final Ad ad;

    AdItemClickListener(NativeAdsManager manager, Ad ad) {
        this.manager = manager;
        this.ad = ad;
    }

    @Override
    public void onClick(View view) {
        if (manager.listener != null) {
            manager.listener.onAdClicked();
        }
    }
}
