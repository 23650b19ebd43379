/*
 * INativeAd placeholder for an AdMob native express ad that stores only an id. Its text getters
 * return null and its image, icon, registration and release methods do nothing, while
 * AdmobNativeMaster.getView supplies the view that is shown.
 */
package com.valvatec.ad;

import android.view.View;
import android.widget.ImageView;

public class AdmobNativeAd implements INativeAd {
    private String adUnitId;

    /**
     * AdmobNativeMaster passes its placementId here, not the ad unit id.
     */
    public AdmobNativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public String getContent() {
        return null;
    }

    @Override
    public void loadImage(ImageView imageView) {

    }

    @Override
    public void loadIcon(ImageView imageView) {

    }

    @Override
    public String getAction() {
        return null;
    }

    @Override
    public void registerView(View adView, AdClickListener listener) {

    }

    @Override
    public void unregisterView() {

    }

    @Override
    public void release() {

    }
}
