/*
 * Shows a placement's queued native ads in a horizontal pager whose first page is an empty
 * placeholder and whose later pages each show one ad. Instances come from
 * createScrollerWithLayout, which inflates the view, fills its fields and sets up the pager. On
 * attach, the mode decides whether the pager stays on the placeholder, shows the first ad, or
 * shows it and slides back after five seconds. setHideListener reports how far the placeholder
 * page has been scrolled away.
 */
package com.valvatec.ad;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valvatec.ad.INativeAd.AdClickListener;

public class NativeAdsScrollView extends FrameLayout {
    String placementId;
    int layout;
    AdClickListener clickListener;
    MyViewPager viewPager;
    Handler handler;
    private int mode;
    /**
     * Returns to the placeholder page with animation; posted by startAutoScroll.
     */
    Runnable scrollBackTask = new Runnable() {
        public void run() {
            NativeAdsScrollView.this.viewPager.setCurrentItem(0, true);
        }
    };

    NativeAdsScrollView.HideListener hideListener;

    public static NativeAdsScrollView createScroller(Context context, String placementId, int mode, AdClickListener adClickListener) {
        return createScrollerWithLayout(context, placementId, mode, R.layout.native_ad_common, adClickListener);
    }
    /**
     * When the master has no ads, this returns null after re-applying the master's config, so
     * callers must handle null. The fields are set before initPager because the adapter reads
     * layout and clickListener.
     */
    public static NativeAdsScrollView createScrollerWithLayout(Context context, String placementId, int mode,int layout, AdClickListener adClickListener) {
        NativeAdMaster master=NativeAdMaster.getInstance(placementId);
        if (master.hasAds()) {
            NativeAdsScrollView view = (NativeAdsScrollView) LayoutInflater.from(context).inflate(R.layout.native_ad_scroller_view, null);
            view.mode = mode;
            view.placementId = placementId;
            view.layout = layout;
            view.clickListener = adClickListener;
            view.initPager(context);
            return view;
        } else {
            master.applyConfig();
            return null;
        }
    }

    public NativeAdsScrollView(Context context) {
        super(context);
    }

    public NativeAdsScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public NativeAdsScrollView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NativeAdsScrollView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    /**
     * Removing any pending task before posting keeps one scroll-back at a time; a new handler is
     * made only when none exists.
     */
    public void startAutoScroll() {
        viewPager.setCurrentItem(1);
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        else handler.removeCallbacks(scrollBackTask);
        handler.postDelayed(scrollBackTask, 5000);
    }

    private void initPager(Context context) {
        // The inflated layout must contain a MyViewPager tagged view_pager; otherwise this cast or
        // the next line fails.
        viewPager = (MyViewPager) findViewWithTag("view_pager");
        viewPager.setClipToPadding(false);
        final NativeAdMaster master = NativeAdMaster.getInstance(placementId);
        // The queue is built before the adapter is set, so getCount sees the current ads.
        master.buildAdQueue();
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // One extra page for the placeholder: 3 ads give pages 0 to 3.
                return master.getAdCount() + 1;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v;
                if (position == 0) {
                    // The placeholder is returned without being added to the container.
                    v = new View(context);
                } else {
                    // Page 1 shows queue position 0.
                    v = master.createView(position - 1, context, layout, clickListener);
                    container.addView(v);
                }
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                View v = (View) object;
                // Only ad pages go through destroyView; the placeholder holds no ad.
                if (position != 0) master.destroyView(v);
                container.removeView(v);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Mode 1 auto-scrolls and mode 3 opens on the first ad; other modes stay on the
        // placeholder.
        switch (mode) {
            case 1:
                startAutoScroll();
                break;
            case 3:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Needs the pager from initPager, so call it on a view from the factory; it replaces any page
     * change listener already set.
     */
    public void setHideListener(NativeAdsScrollView.HideListener listener) {
        hideListener = listener;
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While page 0 is leftmost, positionOffset runs from 0 toward 1 as the pager moves
                // to the first ad. Scrolling beyond page 1 cancels the pending scroll-back and
                // drops the handler, so a later startAutoScroll creates a new one.
                if (position == 0) hideListener.onScrolled(positionOffset);
                else if (handler != null && position > 1) {
                    handler.removeCallbacks(scrollBackTask);
                    handler = null;
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching clears the page listener and the child views.
        viewPager.setOnPageChangeListener(null);
        removeAllViewsInLayout();
        super.onDetachedFromWindow();
    }

    public interface HideListener {
        void onScrolled(float offset);
    }
}
