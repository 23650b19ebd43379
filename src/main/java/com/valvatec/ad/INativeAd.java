/*
 * Common interface NativeAdMaster and its views use for a native ad from any source: text getters,
 * image and icon loading into views, and view registration with a click callback.
 */
package com.valvatec.ad;

import android.view.View;
import android.widget.ImageView;

public interface INativeAd {
    String getTitle();

    String getContent();

    void loadImage(ImageView view);

    String getAction();

    void loadIcon(ImageView view);

    void registerView(View adView, AdClickListener listener);

    void unregisterView();

    void release();

    String getSubTitle();

    interface AdClickListener {
        void onClick(INativeAd ad);
    }
}
