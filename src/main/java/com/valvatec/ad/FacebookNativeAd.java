/*
 * Adapts a Facebook Audience Network NativeAd to INativeAd. The text and call-to-action getters
 * delegate to it, images are fetched with NativeAd.downloadAndDisplayImage, and registerView ties
 * the container to the ad and forwards clicks as this wrapper. After release sets nativeAd to
 * null, every method throws NullPointerException.
 */
package com.valvatec.ad;

import android.view.View;
import android.widget.ImageView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

public class FacebookNativeAd implements INativeAd {
    NativeAd nativeAd;
    private String placementId;

    @Override
    public String getTitle() {
        return nativeAd.getAdTitle();
    }

    @Override
    public String getSubTitle() {
        return nativeAd.getAdSubtitle();
    }

    @Override
    public String getContent() {
        return nativeAd.getAdBody();
    }

    @Override
    public void loadImage(ImageView imageView) {
        NativeAd.downloadAndDisplayImage(nativeAd.getAdCoverImage(), imageView);
    }

    @Override
    public void loadIcon(ImageView imageView) {
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), imageView);
    }

    @Override
    public String getAction() {
        return nativeAd.getAdCallToAction();
    }

    @Override
    public void registerView(View adView, final AdClickListener listener) {
        nativeAd.registerViewForInteraction(adView);
        // Only clicks are forwarded; load and error events are ignored, and a null listener drops
        // clicks.
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
                if (listener!=null){
                    listener.onClick(FacebookNativeAd.this);
                }
            }
        });
    }

    @Override
    public void unregisterView() {
        // The listener is removed first, so no click is forwarded once unregistering begins.
        nativeAd.setAdListener(null);
        nativeAd.unregisterView();
    }

    @Override
    public void release() {
        // release already includes unregisterView before destroying the ad.
        unregisterView();
        nativeAd.destroy();
        nativeAd = null;
    }

    public FacebookNativeAd(NativeAd nativeAd, String placementId) {
        this.nativeAd = nativeAd;
        this.placementId = placementId;
    }
}
