// Stand-in for the ad network part of the bundled ad SDK: one native ad as the ad server would
// describe it. The stand-in server never fills, so no Ad is made in this build.
package com.dorlelor.adsdk.model;

import android.widget.ImageView;

import com.dorlelor.adsdk.util.VolleyUtil;

public class Ad {
    public String title;
    public String description;
    public String callToAction;
    public String iconUrl;
    public String coverUrl;

    public String getCallToAction() {
        return callToAction;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void loadIcon(ImageView imageView) {
        if (iconUrl != null) {
            VolleyUtil.loadImage(imageView.getContext(), imageView, iconUrl);
        }
    }

    public void loadCoverImage(ImageView imageView) {
        if (coverUrl != null) {
            VolleyUtil.loadImage(imageView.getContext(), imageView, coverUrl);
        }
    }

    // Impressions go to the ad server, which is not part of this build: nothing is reported.
    public void trackImpression() {
    }
}
