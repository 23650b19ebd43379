/*
 * Paints a battery gauge: a green fill rising from the bottom of the bounds in proportion to
 * level, with the percentage text drawn over its center. setBatteryLevel stores a new level and
 * invalidates the drawable so the next draw uses it.
 */
package com.valvatec.battery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public class BatteryDrawable extends Drawable {
    Paint fillPaint = new Paint();
    int level;

    Paint textPaint;

    public BatteryDrawable(Context context) {
        fillPaint.setColor(0xFF41DE34);

        // 18sp converted to pixels with the display metrics, so the text follows the screen
        // density and the user's font scale.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, context.getResources().getDisplayMetrics());
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.SANS_SERIF);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = this.getBounds();
        int h = bounds.height();
        // For level 25 and a height of 200 px, startY is 200 × 0.75 = 150, so the bottom 50 px are
        // filled.
        float startY = h * (1.0f - level / 100f);
        canvas.drawRect(0, startY, bounds.width(), bounds.height(), fillPaint);
        // centerY is the text baseline, so the digits sit just above the vertical center.
        canvas.drawText(level + "%", bounds.centerX(), bounds.centerY(), textPaint);
    }

    public void setBatteryLevel(int percent) {
        level = percent;
        this.invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int i) {
        // Only the fill follows the alpha; the text keeps full opacity.
        this.fillPaint.setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
    }
}
