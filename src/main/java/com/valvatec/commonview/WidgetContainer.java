/*
 * Shows a FrameLayout as a window of its own through the WindowManager. A Builder collects size,
 * gravity, window type, flags and orientation, and the constructor folds them into one
 * WindowManager.LayoutParams that show() reuses each time. show adds the view with those
 * parameters and hide removes it; both catch and log failures. MENU and BACK releases go to the
 * listener first and fall back to the frame's normal dispatch when it declines. Touch interception
 * follows the builder's interceptTouch flag.
 */
package com.valvatec.commonview;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A FrameLayout shown as its own window (show/hide), with window parameters taken from a
 * Builder; it can also be placed into an ordinary layout. BACK and MENU releases and clicks on
 * the container go to its IWidgetListener.
 */
public class WidgetContainer extends FrameLayout implements View.OnClickListener {

    public interface IWidgetListener {
        void onClick();

        /** True when the key was handled. */
        boolean onBackPressed();

        boolean onMenuPressed();
    }

    /**
     * The defaults give a centered, full-screen application window that is touch modal and
     * focusable. The fields are public, so a caller can set the ones without setters directly
     * before build.
     */
    public static class Builder {
        public boolean interceptTouch;
        public int windowType = WindowManager.LayoutParams.TYPE_APPLICATION;
        /**
         * LAYOUT_IN_SCREEN lays the window out over the whole screen, and FULLSCREEN hides the
         * status bar while the window shows.
         */
        public int flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        /**
         * When this is false, the constructor adds FLAG_NOT_TOUCH_MODAL, so touches outside the
         * window go to the windows behind it.
         */
        public boolean touchModal = true;
        public boolean focusable = true;
        public int width = LayoutParams.MATCH_PARENT;
        public int height = LayoutParams.MATCH_PARENT;
        public int gravity = Gravity.CENTER;
        public int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * Type 1 draws the window over other apps (from a service or the application context);
         * any other type gives an application window.
         */
        public Builder setType(int type) {
            if (type == 1) {
                // Apps can no longer use TYPE_PHONE from API 26, so TYPE_APPLICATION_OVERLAY takes
                // its place there. Both overlay types need the draw-over-other-apps permission.
                windowType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                windowType = WindowManager.LayoutParams.TYPE_APPLICATION;
            }
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public WidgetContainer build(Context context) {
            return new WidgetContainer(context, this);
        }
    }

    protected WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    protected boolean interceptTouch;
    protected int windowType;
    private IWidgetListener listener;

    public WidgetContainer(Context context, Builder builder) {
        super(context);
        interceptTouch = builder.interceptTouch;
        windowType = builder.windowType;
        int flags = builder.flags;
        if (!builder.touchModal) {
            flags = flags | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }
        if (!builder.focusable) {
            // Added to the flags set so far (the builder flags and NOT_TOUCH_MODAL).
            flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // 当弹出输入软键盘后，如果其他窗口在窗口管理器中的类型(type)的Z轴深度比输入法窗口对象大，则此flag将这些窗口对输入法窗口的影响去除，以便不影响它们的正常显示。
        }
        // With the TRANSPARENT pixel format, areas the children leave uncovered show whatever lies
        // beneath the window.
        layoutParams = new WindowManager.LayoutParams(builder.width, builder.height, windowType, flags, PixelFormat.TRANSPARENT);
        layoutParams.gravity = builder.gravity;
        layoutParams.screenOrientation = builder.screenOrientation;
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        // The listener is set on the container itself, so a click handled by a clickable child
        // never reaches onClick.
        this.setOnClickListener(this);
    }

    public void setWidgetListener(IWidgetListener listener) {
        this.listener = listener;
    }

    public FrameLayout.LayoutParams createLayoutParams(int width, int height, int gravity) {
        return new FrameLayout.LayoutParams(width, height, gravity);
    }

    public void onClick(View v) {
        if (listener != null) {
            listener.onClick();
        }
    }

    /**
     * show and hide lock the container, so calls made from two threads run one at a time.
     */
    public synchronized void show() {
        if (windowManager != null) {
            try {
                // Adding a view that is already attached throws inside addView. Here that is only
                // logged, and the window stays as it was.
                windowManager.addView(this, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void hide() {
        if (windowManager != null) {
            try {
                // Removing a container that was never shown throws inside removeView. Here that is
                // only logged.
                windowManager.removeView(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Action 1 is KeyEvent.ACTION_UP, so a key is handled once, on release.
        if (listener != null && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_MENU:
                    // A key the listener declines, or any key when no listener is set, goes on to
                    // the normal dispatch below.
                    if (listener.onMenuPressed()) return true;
                    break;
                case KeyEvent.KEYCODE_BACK:
                    if (listener.onBackPressed()) return true;
                    break;
            }
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true takes each gesture from the children, so they get no touches while
        // interceptTouch is set.
        return interceptTouch;
    }
}
