/*
 * Picks the overlay's window type from the lock_screen_status_bar preference and sets fullscreen
 * system UI flags according to the API level. It also routes key presses: BACK on release goes
 * first to the news builder, and if that does not use it the pager switches to page 1.
 */
package com.valvatec.lock.keyguard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.valvatec.commonview.WidgetContainer;
import com.valvatec.data.Preference;

/**
 * Overlay view added straight to the window manager with parameters taken from a Builder; the
 * keyguard's WidgetContainer, which follows the status bar setting and sends BACK to the news page.
 */
public class MyWidgetContainer extends WidgetContainer {

    public static Handler handler = null;
    Context context;
    /**
     * Display height in pixels, read once when the view is built.
     */
    int screenHeight;

    public MyWidgetContainer(Context context, Builder builder){
        super(context, builder);
        this.context = context;
        SharedPreferences settings = Preference.getPrefs();
        // A missing preference counts as true, which keeps the Builder's window type.
        if(settings.getBoolean("lock_screen_status_bar", true)){
            windowType = builder.windowType;
        }else{
            // Otherwise KitKat and later use TYPE_TOAST, and older releases use TYPE_SYSTEM_ERROR.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                windowType = WindowManager.LayoutParams.TYPE_TOAST;
            }else {
                windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            }
        }
        // windowType and layoutParams are inherited; the chosen type takes effect only once it is
        // copied into the parameters.
        layoutParams.type = windowType;
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        this.screenHeight = windowManager.getDefaultDisplay().getHeight();
        // Above API 18, immersive sticky hides the status and navigation bars until a swipe
        // briefly brings them back; older releases get fullscreen only.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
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
        return new FrameLayout.LayoutParams(width, height, gravity);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        switch (keyEvent.getKeyCode()) {
            case KeyEvent.KEYCODE_MENU:
                // The key is handled once, on release.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {

                }
                break;
            case KeyEvent.KEYCODE_BACK:
                // Acting only on release makes one press act once.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    // handleBack returning false means the news page did not use the key, so the
                    // pager shows item 1.
                    if (!ScreenView.getNewsBuilder().handleBack()) {
                        ScreenView.getViewPager().setCurrentItem(1);
                    }
                }
                break;
        }
        // Every key still reaches the superclass, whether handled or not.
        return super.dispatchKeyEvent(keyEvent);
    }

    public static void setHandler(Handler handler) {
        MyWidgetContainer.handler = handler;
    }
}
