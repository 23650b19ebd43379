/*
 * A button that reports a horizontal slide as a close or a dismiss. It records where the finger
 * went down and, on release, tells the bound listener whether the slide went beyond half its
 * width. bind must be called before any listener call can happen, and the bound cover is passed
 * back in each call.
 */
package com.valvatec.lock.views.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class SlideToCloseButton extends Button {
    private FakeCover.OnCloseListener closeListener;
    private FakeCover cover;
    int downX = 0;

    public SlideToCloseButton(Context context) {
        super(context);
    }

    public SlideToCloseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideToCloseButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SlideToCloseButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                // Only the X coordinate is kept; vertical movement plays no part.
                downX = (int) event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The finger may leave the button while sliding: it stays pressed until the release.
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                return true;
            case MotionEvent.ACTION_UP:
                // The slide is judged only when the press survived without a cancel and a listener
                // is bound; otherwise Button's own handling runs for the release.
                if (isPressed() && closeListener != null) {
                    // 手指水平距离起始位置的距离，占宽度一半以上算作滑动关闭
                    if (Math.abs(event.getX() - downX) > getWidth() * 0.5f) {
                        // Example: width 400, down at 50, up at 280 gives 230 > 200, so onClose;
                        // up at 200 gives 150, so onDismiss. Sliding in either direction counts.
                        closeListener.onClose(cover);
                    } else {
                        setPressed(false);
                        closeListener.onDismiss(cover);
                    }
                    setPressed(false);
                    return true;
                }
                // The event is still reported as consumed whatever Button returns.
                super.onTouchEvent(event);
                return true;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void bind(FakeCover cover, FakeCover.OnCloseListener listener) {
        this.closeListener = listener;
        this.cover = cover;
    }
}
