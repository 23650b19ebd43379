/*
 * A FrameLayout that inflates a caller's layout into itself and fills it from an INativeAd.
 * Children are found by the tags ad_image, ad_icon, ad_title, ad_subtitle, ad_desc and ad_action,
 * and any tag not found is skipped. The whole container is then registered with the ad, and
 * destroy unregisters the ad it holds.
 */
package com.valvatec.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class AutoCommonView extends FrameLayout implements IDestroyable {
    INativeAd nativeAd;

    public static AutoCommonView create(Context context, int layout, INativeAd ad, INativeAd.AdClickListener listener) {
        AutoCommonView commonView = new AutoCommonView(context);
        commonView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // attachToRoot set to true makes the inflated root a child of commonView, so bind can
        // search it by tag.
        LayoutInflater.from(context).inflate(layout, commonView, true);
        commonView.bind(ad, listener);
        return commonView;
    }

    public AutoCommonView(Context context) {
        super(context);
    }

    public AutoCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(INativeAd ad, INativeAd.AdClickListener clickListener) {
        ImageView imageView = (ImageView) findViewWithTag("ad_image");
        if (imageView != null) {
            ad.loadImage(imageView);
        }

        imageView = (ImageView) findViewWithTag("ad_icon");
        if (imageView != null) {
            ad.loadIcon(imageView);
        }

        TextView textView = (TextView) findViewWithTag("ad_title");
        if (textView != null) {
            textView.setText(ad.getTitle());
        }
        textView = (TextView) findViewWithTag("ad_subtitle");
        if (textView != null) {
            textView.setText(ad.getSubTitle());
        }
        textView = (TextView) findViewWithTag("ad_desc");
        if (textView != null) {
            textView.setText(ad.getContent());
        }

        // The instanceof check also rejects a missing view; an ad_action that is not a TextView is
        // left untouched.
        View view = findViewWithTag("ad_action");
        if (view instanceof TextView) {
            ((TextView) view).setText(ad.getAction());
        }

        // ad must be non-null here and above. Binding again replaces nativeAd, so destroy only
        // unregisters the most recently bound ad.
        ad.registerView(this, clickListener);
        nativeAd = ad;
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd = null;
        }
    }
}
