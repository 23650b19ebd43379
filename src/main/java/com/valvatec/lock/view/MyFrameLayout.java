/*
 * Intercepts the hardware back and menu keys and consumes both on press and release, so they never
 * reach children or the default handling. Back calls the listener set by setOnBackListener. Menu
 * clicks the descendant with id overflow_id when one exists.
 */
package com.valvatec.lock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.valvatec.applock.R;

public class MyFrameLayout extends FrameLayout {
    View.OnClickListener backListener;

    public MyFrameLayout(Context context) {
        super(context);
    }

    public MyFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBackListener(OnClickListener backListener) {
        this.backListener = backListener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Acts only on release, so one press fires once; the listener receives a null
                // view.
                if (event.getAction() == KeyEvent.ACTION_UP && backListener != null) {
                    backListener.onClick(null);
                }
                return true;
            case KeyEvent.KEYCODE_MENU:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    // Nothing happens if no overflow button is in this layout's tree.
                    ImageButton overFlow = (ImageButton) findViewById(R.id.overflow_id);
                    if (overFlow != null)
                        overFlow.performClick();
                }
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }
}
