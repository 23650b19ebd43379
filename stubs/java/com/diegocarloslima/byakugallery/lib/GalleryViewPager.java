/*
 * Stand-in for ByakuGallery's com.diegocarloslima.byakugallery.lib.GalleryViewPager: a ViewPager
 * for full-screen pictures. A zoomed TouchImageView page says it can scroll sideways, and
 * ViewPager then lets it pan instead of turning the page until its edge is reached.
 */
package com.diegocarloslima.byakugallery.lib;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class GalleryViewPager extends ViewPager {

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
