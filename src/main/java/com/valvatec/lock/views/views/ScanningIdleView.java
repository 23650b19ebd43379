/*
 * Shows an idle scan target: three stacked circle images and two centred labels, animated in a
 * loop until the user touches it. A heartbeat animation pulses the two background circles and a
 * wave animation plays on the middle ring. Animation listeners and two delayed Runnables on a
 * main-looper Handler chain these into a repeating cycle. The stopped and running flags, read
 * under lock, decide whether each callback keeps the loop going. Pressing the view stops the loop
 * and shrinks the view, and releasing inside it fires the stored click listener.
 */
package com.valvatec.lock.views.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatec.applock.R;
import com.valvatec.common.Utils;
import com.valvatec.data.Configure;

public class ScanningIdleView extends FrameLayout {
    /**
     * Monitor held by the two Runnables, the animation end listeners and the body of
     * stopAnimations while they read or change the flags and start or clear animations.
     */
    final Object lock = new Object();

    /** 是否已停止，是否需要重复波纹动画 */
    boolean stopped, running;
    /** 主线程Handler */
    Handler handler;
    /**
     * May stay null; then a release inside the bounds only restores the scale and leaves the
     * animations stopped.
     */
    private View.OnClickListener clickListener;
    /** 中间扫描圈 */
    ImageView scanCycle;
    /** 底层圆形背景 */
    ImageView circleBackground;
    /**
     * Bottom-most image; it pulses with the same heartbeat Animation instance as circleBackground.
     */
    ImageView backCircle;
    /** 扫描圈旋转动画 */
    private Animation rotatingAnim;
    /**
     * Played on scanCycle; its listener shows the ring at the start, hides it at the end, and
     * plays it once more while running is still true.
     */
    Animation waveAnim;
    /**
     * One Animation object started on both background circles; its end listener starts a wave and
     * schedules the next heartbeat.
     */
    Animation heartbeatAnim;

    /**
     * Posted 700 ms after each heartbeat restart. It starts another wave and sets running, so the
     * wave listener plays that wave a second time when it ends.
     */
    final Runnable waveRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (lock) {
                if (!stopped) {
                    scanCycle.startAnimation(waveAnim);
                    running = true;
                }
            }
        }
    };

    /**
     * Posted 1000 ms after a heartbeat ends; it restarts the pulse on both circles and queues
     * waveRunnable. Because stopped is checked inside the lock, a callback that runs after
     * stopAnimations exits without restarting anything.
     */
    final Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (lock) {
                if (!stopped) {
                    circleBackground.startAnimation(heartbeatAnim);
                    backCircle.startAnimation(heartbeatAnim);
                    handler.postDelayed(waveRunnable, 700);
                }
            }
        }
    };

    public ScanningIdleView(Context context) {
        super(context);
        init();
    }

    public ScanningIdleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScanningIdleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScanningIdleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The listener is kept here instead of being passed to View, so only onTouchEvent fires it,
     * after a release inside the view's bounds.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    /**
     * Builds the children and animations, then starts the loop. It is skipped in edit mode, so the
     * layout preview shows an empty frame and every view, animation and handler field stays null.
     */
    private void init() {
        if (!isInEditMode()) {
            Context context = getContext().getApplicationContext();
            // Callbacks are posted to the main looper, the thread on which the views are touched.
            handler = new Handler(Looper.getMainLooper());

            scanCycle = new ImageView(context);
            scanCycle.setImageResource(R.drawable.scan_cycle);
            circleBackground = new ImageView(context);
            circleBackground.setImageResource(R.drawable.circle_background);
            backCircle = new ImageView(context);
            backCircle.setImageResource(R.drawable.bac_cricle1);

            // One LayoutParams object is shared by the three images, all centred at their natural
            // size. Add order sets stacking: backCircle at the bottom, then scanCycle, then
            // circleBackground above them.
            LayoutParams lp = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            addView(backCircle, lp);
            addView(scanCycle, lp);
            addView(circleBackground, lp);

            // Labels are added after the images, so they draw on top of them.
            TextView titleView = new TextView(context);
            titleView.setText(R.string.scan_title);
            titleView.setTextColor(Color.WHITE);
            titleView.setTextSize(50);
            titleView.setTypeface(Configure.titleTypeface);
            LayoutParams titleParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleParams.gravity = Gravity.CENTER;
            // With centre gravity the bottom margin lifts the title, while the subtitle's 42 dp
            // top margin pushes it down, so the two labels sit one above the other around the
            // centre.
            titleParams.bottomMargin = Utils.dpToPx(context, 4);
            addView(titleView, titleParams);

            TextView subtitleView = new TextView(context);
            subtitleView.setText(R.string.scan_subtitle);
            subtitleView.setTextSize(15);
            subtitleView.setTextColor(0x89FFFFFF);
            subtitleView.setTypeface(Configure.subtitleTypeface);
            LayoutParams subtitleParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            subtitleParams.gravity = Gravity.CENTER;
            subtitleParams.topMargin = Utils.dpToPx(context, 42);
            addView(subtitleView, subtitleParams);

            heartbeatAnim = AnimationUtils.loadAnimation(context, R.anim.heartbeat_anim);
            waveAnim = AnimationUtils.loadAnimation(context, R.anim.wave_anim);
            rotatingAnim = AnimationUtils.loadAnimation(context, R.anim.scan_circle_rotating);
            // 设置旋转动画插值器
            rotatingAnim.setInterpolator(new LinearInterpolator());
            // Returns |sin| over one full turn of input. Input 0 gives 0, 0.25 gives 1, 0.5 gives
            // 0, 0.75 gives 1 and 1 gives 0, so the interpolated fraction rises and falls twice
            // per run.
            heartbeatAnim.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    return Math.abs((float) Math.sin(input * 360 * 0.017453292f));
                }
            });
            heartbeatAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Each beat ends here: a wave starts at once and the next beat follows 1000 ms
                    // later. That beat's Runnable adds another wave 700 ms into it; for example,
                    // beat end at t=0, next beat at 1000 ms, extra wave at 1700 ms.
                    synchronized (lock) {
                        if (!stopped) {
                            scanCycle.startAnimation(waveAnim);
                            handler.postDelayed(heartbeatRunnable, 1000);
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            waveAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Makes scanCycle visible for the wave; onAnimationEnd sets alpha to 0, which
                    // hides it between waves.
                    scanCycle.setAlpha(1.0f);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    synchronized (lock) {
                        scanCycle.setAlpha(0f);
                        // running works as a one-shot flag. It is cleared here, so the repeated
                        // play ends with no further restart.
                        if (running && !stopped) {
                            running = false;
                            scanCycle.startAnimation(waveAnim);
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            // The loop runs from construction; onAttachedToWindow calls startAnimations again,
            // which restarts all three animations.
            startAnimations();
        }
    }

    /**
     * The animations stop while the view is detached and start again when it is attached.
     */
    @Override
    protected void onDetachedFromWindow() {
        stopAnimations();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimations();
    }

    /**
     * Resets both flags and starts the three animations directly, without the delayed Runnables;
     * the listeners carry the loop from there. It is called from init, on attach, and after a
     * cancel or a release outside the view.
     */
    public void startAnimations() {
        running = true;
        stopped = false;
        circleBackground.startAnimation(heartbeatAnim);
        backCircle.startAnimation(heartbeatAnim);
        scanCycle.startAnimation(waveAnim);
    }

    /**
     * Sets stopped first, then under lock removes both pending Runnables and cancels and clears
     * every animation. Any later callback therefore finds stopped set.
     */
    public void stopAnimations() {
        stopped = true;
        synchronized (lock) {
            running = false;
            handler.removeCallbacks(heartbeatRunnable);
            handler.removeCallbacks(waveRunnable);
            waveAnim.cancel();
            scanCycle.clearAnimation();
            heartbeatAnim.cancel();
            circleBackground.clearAnimation();
            backCircle.clearAnimation();
        }
    }

    /**
     * Always consumes the event. A release outside the view's bounds, or a cancel, resumes the
     * animations, and a click leaves them stopped.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Pressing stops the loop and shrinks the whole view to 90%; both release branches
                // restore the scale to 1.
                stopAnimations();
                setScaleX(0.9f);
                setScaleY(0.9f);
                break;
            case MotionEvent.ACTION_CANCEL:
                setScaleX(1f);
                setScaleY(1f);
                startAnimations();
                break;
            case MotionEvent.ACTION_UP:
                setScaleX(1f);
                setScaleY(1f);
                Rect rect = new Rect();
                // The view's own bounds, in the same local coordinates as getX and getY.
                getDrawingRect(rect);
                if (rect.contains((int) event.getX(), (int) event.getY())) {
                    if (clickListener != null) {
                        clickListener.onClick(this);
                    }
                } else {
                    startAnimations();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
