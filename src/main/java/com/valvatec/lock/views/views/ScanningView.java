/*
 * Draws a running scan as a rotating inner image, a progress arc, a centred percentage label and
 * an outer image on top, all centred in the view. setProgress turns a 0..1 fraction into the arc's
 * sweep and the label text. onSizeChanged fixes the centre and the arc bounds from the view size
 * and the outer image. Nothing is drawn while running is false; while it is true, each onDraw
 * advances the rotation and schedules another draw.
 */
package com.valvatec.lock.views.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.valvatec.applock.R;
import com.valvatec.common.Utils;

public class ScanningView extends View {
    private Bitmap innerBitmap, outerBitmap;
    /**
     * Half bitmap sizes, used to centre each image on (centerX, centerY).
     */
    private int innerHalfWidth, innerHalfHeight, outerHalfWidth, outerHalfHeight;

    private RectF arcRect;
    private Paint arcPaint, whitePaint;
    private int centerX, centerY, textX, textY, textSize, percentSize, percentX;
    private float sweepAngle;
    float rotation;
    private String progressText;
    /** 是否正在进行扫描 */
    boolean running = false;

    public ScanningView(Context context, AttributeSet attrs) {
        super(context, attrs);

        rotation = 0f;
        progressText = "0";
        init(context);
    }

    public ScanningView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        rotation = 0f;
        progressText = "0";
        init(context);
    }

    private void init(Context context) {
        // Both images must be BitmapDrawables for these casts. Halving uses >> 1, so an odd width
        // such as 301 gives 150.
        innerBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.scan_inner)).getBitmap();
        innerHalfHeight = innerBitmap.getHeight() >> 1;
        innerHalfWidth = innerBitmap.getWidth() >> 1;
        outerBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.scan_outter)).getBitmap();
        outerHalfHeight = outerBitmap.getHeight() >> 1;
        outerHalfWidth = outerBitmap.getWidth() >> 1;

        arcRect = new RectF();

        whitePaint = new Paint();
        whitePaint.setColor(0xffffffff);

        arcPaint = new Paint();
        arcPaint.setStrokeWidth(Utils.dpToPx(context, 10));
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeJoin(Paint.Join.ROUND);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(Integer.MAX_VALUE);

        textSize = Utils.dpToPx(context, 42);
        percentSize = Utils.dpToPx(context, 22);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        centerX = getWidth() >> 1;
        centerY = getHeight() >> 1;

        int margin = Utils.dpToPx(getContext(), 6);
        // The arc's bounds are the outer image's box inset by 6 dp on every side; the stroke is
        // centred on that box.
        arcRect.set(centerX - outerHalfWidth + margin, centerY - outerHalfHeight + margin,
                centerX + outerHalfWidth - margin, centerY + outerHalfHeight - margin);

        updateTextMetrics();
    }

    /**
     * Expects a fraction from 0 to 1. For example, 0.37 gives a 133.2° sweep and the text "37";
     * the int cast truncates, so 0.999 shows "99".
     */
    public void setProgress(float progress) {
        sweepAngle = 360f * progress;
        progressText = String.valueOf((int) (100 * progress));
        updateTextMetrics();
    }

    /**
     * Centres the number horizontally and starts the % sign at the number's right edge. Font top
     * is negative, so subtracting the mean of top and bottom moves the baseline down: top -40 and
     * bottom 10 give textY = centerY + 15, which centres the glyph box.
     */
    private void updateTextMetrics() {
        whitePaint.setTextSize(textSize);
        float w = whitePaint.measureText(progressText) / 2.0f;
        Paint.FontMetrics fm = whitePaint.getFontMetrics();
        float baseline = (fm.bottom + fm.top) / 2.0f;
        textX = (int) (centerX - w);
        textY = (int) (centerY - baseline);
        percentX = (int) (centerX + w);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (running) {
            canvas.save();
            // Each frame draws the inner image 1.5° further round than the last.
            canvas.rotate(rotation, centerX, centerY);
            rotation += 1.5f;
            canvas.drawBitmap(innerBitmap, centerX - innerHalfWidth, centerY - innerHalfHeight, whitePaint);
            canvas.restore();

            canvas.save();
            // 绕中心旋转90度
            canvas.rotate(90, centerX, centerY);
            // 以中心点水平翻转
            canvas.scale(-1, 1, centerX, centerY);
            canvas.drawArc(arcRect, 0, sweepAngle, false, arcPaint);
            canvas.restore();

            // The % sign shares the number's baseline at the smaller size.
            whitePaint.setTextSize(textSize);
            canvas.drawText(progressText, textX, textY, whitePaint);
            whitePaint.setTextSize(percentSize);
            canvas.drawText("%", percentX, textY, whitePaint);

            // Drawn last so it covers the inner image, the arc and the text.
            canvas.drawBitmap(outerBitmap, centerX - outerHalfWidth, centerY - outerHalfHeight, whitePaint);

            // Schedules the next frame, so drawing continues until running turns false.
            postInvalidate();
        }
    }
}
