package com.valvatec.lock.keyguard;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.valvatec.data.Preference;

/**
 * Overlay view added straight to the window manager with parameters taken from a Builder.
 */
public class MyWidgetContainer extends FrameLayout implements View.OnClickListener {

    WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    public static Handler handler = null;
    Context context;
    boolean interceptTouch;
    int windowType;
    int screenHeight;

    public MyWidgetContainer(Context context, Builder builder){
        super(context);
        this.context = context;
        interceptTouch = builder.interceptTouch;
        SharedPreferences settings = Preference.getPrefs();
        // With the status bar setting off, the builder's window type is replaced by a toast type
        // on API 19 and later, or a system error type below it.
        if(settings.getBoolean("lock_screen_status_bar", true)){
            windowType = builder.windowType;
        }else{
            if(Build.VERSION.SDK_INT >= 19) {
                windowType = WindowManager.LayoutParams.TYPE_TOAST;
            }else {
                windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            }
        }
        int flags = builder.flags;
        if (!builder.touchModal) {
            flags = flags | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }
        if (!builder.focusable) {
            // This assignment replaces every flag set so far, including NOT_TOUCH_MODAL and the
            // builder flags, leaving only NOT_FOCUSABLE.
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // 当弹出输入软键盘后，如果其他窗口在窗口管理器中的类型(type)的Z轴深度比输入法窗口对象大，则此flag将这些窗口对输入法窗口的影响去除，以便不影响它们的正常显示。
        }
        layoutParams = new WindowManager.LayoutParams(builder.width, builder.height, windowType, flags, PixelFormat.TRANSPARENT);
        layoutParams.gravity = builder.gravity;
        layoutParams.screenOrientation = builder.screenOrientation;
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        this.screenHeight = windowManager.getDefaultDisplay().getHeight();
        this.setOnClickListener(this);
        // Immersive sticky mode needs API 19; older versions only hide the status bar.
        if(Build.VERSION.SDK_INT > 18) {
            this.setFitsSystemWindows(true);
            this.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }else{
            this.setFitsSystemWindows(true);
            this.setSystemUiVisibility(
                    SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    public FrameLayout.LayoutParams createLayoutParams(int width, int height, int gravity, int leftMargin, int topMargin) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                width,
                height,
                gravity);
        return params;
    }

    public void onClick(View v) {
    }

    /**
     * Failures from the window manager, such as adding twice or a missing permission, are logged
     * and swallowed.
     */
    public synchronized void addToWindow() {
        if (windowManager != null) {
            try {
                windowManager.addView(this, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Removing a view that is not attached throws inside, and the exception is only logged.
     */
    public synchronized void removeFromWindow() {
        if (windowManager != null) {
            try {
                windowManager.removeView(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        switch (keyEvent.getKeyCode()) {
            case KeyEvent.KEYCODE_MENU:
                // Action 1 is KeyEvent.ACTION_UP, so the key is handled once, on release.
                if (keyEvent.getAction() == 1) {

                }
                break;
            case KeyEvent.KEYCODE_BACK:
                if (keyEvent.getAction() == 1) {
                    // If the news page does not consume back, the pager moves to page 1.
                    if (!ScreenView.getNewsBuilder().handleBack()) {
                        ScreenView.getViewPager().setCurrentItem(1);
                    }
                }
                break;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    /**
     * When true, every touch goes to this container instead of its children.
     */
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return interceptTouch;
    }

    public static void setHandler(Handler handler) {
        MyWidgetContainer.handler = handler;
    }
}
