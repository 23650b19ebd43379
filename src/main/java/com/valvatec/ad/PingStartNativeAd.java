package com.valvatec.ad;

import android.view.View;
import android.widget.ImageView;

import com.dorlelor.adsdk.model.Ad;

import java.lang.ref.WeakReference;

/**
 * Wraps one Ad and routes view registration and the click listener through its master.
 */
public class PingStartNativeAd implements INativeAd {
    WeakReference viewRef;
    Ad ad;
    String placementId;
    PingStartNativeMaster master;

    public PingStartNativeAd(PingStartNativeMaster parent, String placementId, Ad ad) {
        this.placementId = placementId;
        this.ad = ad;
        this.master = parent;
    }

    @Override
    public String getTitle() {
        return ad.getTitle();
    }

    @Override
    public String getSubTitle() {
        return ad.getTitle();
    }

    @Override
    public String getContent() {
        return ad.getDescription();
    }

    @Override
    public void loadImage(ImageView view) {
        ad.loadCoverImage(view);
    }

    @Override
    public void loadIcon(ImageView view) {
        ad.loadIcon(view);
    }

    @Override
    public String getAction() {
        return ad.getCallToAction();
    }

    @Override
    public void registerView(View view, AdClickListener listener) {
        // A released ad has no master left to register with: its view is shown without clicks.
        if (master == null) return;
        master.adsManager.registerImpression(ad, view);
        viewRef = new WeakReference(view);
        master.setClickListener(listener);
    }

    @Override
    public void unregisterView() {
        // Unregisters from the manager only while the view is still alive.
        if (viewRef != null && viewRef.get() != null) {
            master.adsManager.unregisterClicks(ad, (View) viewRef.get());
            viewRef.clear();
        }
        // Clears the master's shared listener even if a different ad set it; a released ad no
        // longer has a master.
        if (master != null) master.clearClickListener();
    }

    @Override
    public void release() {
        this.unregisterView();
        if (viewRef != null) {
            viewRef.clear();
        }
        master = null;
    }

}
