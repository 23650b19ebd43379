/*
 * Builds a charging screen from a layout. It binds the views, applies a theme background, and
 * shows an animated battery-level drawable, the clock and date, and a row of native ads. Dragging
 * sideways moves and fades the animated panel. Releasing past two thirds of the display width, a
 * fast rightward fling or an ad click calls the UnlockListener; a shorter release springs the
 * panel back. Callers push readings through updateBattery and refresh the clock through
 * updateTime, and destroy must come last because it nulls the bound views and the root.
 */
package com.valvatec.battery;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterfork.Bind;
import butterfork.ButterFork;

import com.ivy.test.themecatch.ResFactory;
import com.valvatec.ad.INativeAd;
import com.valvatec.ad.NativeAdMaster;
import com.valvatec.ad.NativeAdsScrollView;
import com.valvatec.domain.ThemeAPI;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BatteryView {

    @Bind("battery_bac")
    FrameLayout                   batteryBac;
    @Bind ("bv_no_plug_tip")
    TextView                      plugTip;
    @Bind ("bv_battery")
    ImageView                     battery;
    @Bind ("bv_ad_view")
    LinearLayout                  adView;
    @Bind ("bv_animate_view")
    ViewGroup                     animateView;
    @Bind ("bv_battery_status")
    ViewGroup                     batteryStatus;
    @Bind ("bv_continue")
    ImageView                     continuous;
    @Bind ("bv_trickle")
    ImageView                     trickle;
    @Bind ("bv_date")
    TextView                      date;
    @Bind ("bv_time")
    TextView                      time;
    /**
     * Horizontal drag distance in pixels, written by onScroll and compared with the unlock limit
     * when the finger lifts.
     */
    float                         alphaScroll;
    UnlockListener                unlockListener;
    GestureDetector               gestureDetector;
    BatteryDrawable               batteryDrawable;
    private ViewGroup             rootView;
    Context                       context;
    /**
     * Set only for a non-default theme, so destroy can drop it along with the bitmap it produced.
     */
    ResFactory                    resFactory;
    Bitmap                        backgroundBitmap;

    public BatteryView(Context context, int resId, final int percent) {
        // Inflated without a parent, so the layout's root must be a ViewGroup for the cast below.
        View root = LayoutInflater.from(context).inflate(resId, null);
        ButterFork.bind(this, root);
        rootView = (ViewGroup) root;
        this.context = context;
        // Must run after binding and after context is set, because it reads batteryBac and passes
        // context to the theme loader.
        applyTheme();
        BatteryDrawable batteryDrawable = new BatteryDrawable(context);
        battery.setImageDrawable(batteryDrawable);
        this.batteryDrawable = batteryDrawable;
        // Unlock threshold is two thirds of the display width, truncated: on a 1080-pixel-wide
        // display, 1080 / 1.5 = 720 pixels.
        final int limit = (int) (((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getWidth() / 1.5f);
        // gestureDetector is read only when an event arrives, so assigning it further down in this
        // constructor is enough. Returning true consumes every touch on the root.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (alphaScroll > limit) {//触发解锁
                        if (unlockListener != null) {
                            unlockListener.onUnlock();
                        }
                    } else {
                        // A release short of the limit restores full opacity and animates the
                        // panel back to its resting position over 500 ms.
                        if (animateView != null) {
                            animateView.setAlpha(1);
                            ObjectAnimator animator = ObjectAnimator.ofFloat(animateView, "translationX", 0);
                            animator.setDuration(500);
                            animator.start();
                        }
                    }
                }
                return true;
            }
        });

        updateTime();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // velocityX is in pixels per second, so only a rightward fling faster than 1000
                // unlocks; a leftward fling never does.
                if (velocityX > 1000) {//触发解锁
                    if (unlockListener != null) {
                        unlockListener.onUnlock();
                    }
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The offset is measured from the gesture's first down point, so it is the total
                // drag so far, not a step. With a limit of 720, a 360-pixel drag gives alpha 1 -
                // 360/720 + 0.2 = 0.7, and alpha reaches 0.2 at the limit.
                alphaScroll = e2.getX() - e1.getX();
                if (animateView != null) {
                    animateView.setTranslationX(alphaScroll);
                    animateView.setAlpha(1 - alphaScroll / limit + 0.2f);
                }
                return true;
            }
        });
        // Posted so the level animation and the ad setup run from the view's message queue after
        // the constructor returns.
        battery.post(new Runnable() {
            @Override
            public void run() {
                // ObjectAnimator drives the "batteryLevel" property through the drawable's
                // setBatteryLevel. Renaming that setter stops the fill-up from 0 to percent.
                ObjectAnimator animator = ObjectAnimator.ofInt(batteryDrawable, "batteryLevel", 0, percent);
                animator.setDuration(1000);
                animator.start();
                // The same placement key is used to apply the ad configuration and to create the
                // scroller, and a click on any ad unlocks.
                NativeAdMaster.getInstance("\u5145\u7535\u9875").applyConfig();
                NativeAdsScrollView nativeAdsScrollView = NativeAdsScrollView.createScroller(
                        context,
                        "\u5145\u7535\u9875",
                        3,
                        new INativeAd.AdClickListener() {
                            @Override
                            public void onClick(INativeAd ad) {
                                if (unlockListener != null) {
                                    unlockListener.onUnlock();
                                }
                            }
                        });
                // A null scroller is skipped and the ad area stays empty.
                if (nativeAdsScrollView != null && adView != null) {
                    adView.addView(nativeAdsScrollView);
                }
            }
        });

    }

    public void setUnlockListener(UnlockListener unlockListener) {
        this.unlockListener = unlockListener;
    }

    /**
     * 更新时间
     */
    public void updateTime() {
        long currentTime = System.currentTimeMillis();
        Date now = new Date(currentTime);

        // "HH:mm" gives a 24-hour clock such as 21:07. The date shows the short weekday followed
        // by the unpadded day and month numbers, both in the default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String format = dateFormat.format(now);
        time.setText(format);

        dateFormat = new SimpleDateFormat("E d/M", Locale.getDefault());
        format = dateFormat.format(now);
        date.setText(format);
    }

    /**
     * @return 充电View的最底层的根View
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * A null entry is ignored. While charging, the images switch at set thresholds: 30% gives
     * continuous with trickle, 31% gives continuous1 with trickle, and 100% gives continuous1 with
     * trickle1.
     */
    public void updateBattery(BatteryEntry entry) {
        if (entry == null) {
            return;
        }

        int percent = entry.getPercent();
        if (entry.isCharging()) {
            if (batteryStatus.getVisibility() != View.VISIBLE) {
                batteryStatus.setVisibility(View.VISIBLE);
            }
            if (plugTip.getVisibility() == View.VISIBLE) {
                // INVISIBLE keeps the tip's space in the layout, while the status group uses GONE
                // when hidden.
                plugTip.setVisibility(View.INVISIBLE);
            }
            if (percent > 30) {
                continuous.setImageResource(R.drawable.continuous1);
            } else {
                continuous.setImageResource(R.drawable.continuous);
            }
            if (percent > 99) {
                trickle.setImageResource(R.drawable.trickle1);
            } else {
                trickle.setImageResource(R.drawable.trickle);
            }

        } else {
            // The tip is shown again only when the status group was visible, so repeated unplugged
            // readings change nothing.
            if (batteryStatus.getVisibility() == View.VISIBLE) {
                batteryStatus.setVisibility(View.GONE);
                plugTip.setVisibility(View.VISIBLE);
            }
        }
        // Later readings set the level directly, without the animation used for the first one.
        batteryDrawable.setBatteryLevel(percent);

    }

    /**
     * Nothing may touch the views after this. unbind nulls every bound field and rootView becomes
     * null, so updateBattery, updateTime or applyTheme would fail.
     */
    public void destroy() {
        ButterFork.unbind(this);
        rootView.removeAllViews();
        resFactory = null;
        backgroundBitmap = null;
        rootView = null;
    }

    public void applyTheme() {
        // The "default" theme uses the bundled background. Any other name loads a bitmap from that
        // theme through ResFactory, which needs init with the context and setTheme before
        // getBitmap.
        if (ThemeAPI.getThemeName().equals("default")) {
            batteryBac.setBackgroundResource(R.drawable.background);
        } else {
            resFactory = new ResFactory();
            resFactory.init(context);
            resFactory.setTheme(ThemeAPI.getThemeName());

            backgroundBitmap = this.resFactory.getBitmap("beijing",true, ThemeAPI.getThemeName());

            batteryBac.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
        }
    }

    public interface UnlockListener {
        void onUnlock();
    }
}
