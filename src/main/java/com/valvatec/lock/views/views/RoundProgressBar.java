/*
 * Draws progress as a ring with a "progress/max" label at its centre, using the paint, colours and
 * stroke sizes inherited from CumstomeProgressBar. The constructor reads the radius from XML and
 * sets up a stroked, round-capped paint. When the size is not exact, onMeasure sizes the view to
 * the ring plus padding and the thicker stroke. onDraw paints the full track circle, then an arc
 * for the finished part, then the label. The maximum is kept in this class's own field.
 */
package com.valvatec.lock.views.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.valvatec.applock.R;

public class RoundProgressBar extends CumstomeProgressBar {
    private int radius = dp(30);
    private int max;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The arc drawn with reachColor uses this wider width; for example, a reach height of 4 px
        // gives 10 px.
        unreachHeight = (int) (reachHeight * 2.5f);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        // Keeps the 30dp default when the attribute is absent.
        radius = (int) typedArray.getDimension(R.styleable.RoundProgressBar_progress_radius, radius);
        typedArray.recycle();
        textSize = sp(14);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // The thicker stroke is added so neither ring is clipped; for example, a radius of 90 px
        // and a stroke of 10 px give padding plus 190 px.
        int maxStroke = Math.max(unreachHeight, reachHeight);
        if (heightMode != MeasureSpec.EXACTLY) {
            //暂时定高宽都一致
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getPaddingTop() + getPaddingBottom() + radius * 2 + maxStroke, MeasureSpec.EXACTLY);
        }
        if (widthMode != MeasureSpec.EXACTLY) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(getPaddingLeft() + getPaddingRight() + radius * 2 + maxStroke, MeasureSpec.EXACTLY);
        }
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        String text = getProgress() + "/" + max;
        float textW = paint.measureText(text);
        float textH = (paint.descent() + paint.ascent()) / 2;
        canvas.save();
        // Half the thicker stroke in from the padding, the room onMeasure adds for the strokes.
        int strokeRoom = Math.max(unreachHeight, reachHeight) / 2;
        canvas.translate(getPaddingLeft() + strokeRoom, getPaddingTop() + strokeRoom);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(unreachColor);
        paint.setStrokeWidth(reachHeight);
        canvas.drawCircle(radius, radius, radius, paint);
        paint.setColor(reachColor);
        paint.setStrokeWidth(unreachHeight);
        // The fraction of max times 360 degrees, drawn from 3 o'clock; for example, 25 of 100
        // gives a 90-degree arc.
        float sweepAngle = getProgress() * 1.0f / getMax() * 360;
        canvas.drawArc(new RectF(0, 0, radius * 2, radius * 2), 0, sweepAngle, false, paint);
        paint.setStyle(Paint.Style.FILL);
        // textH is negative because ascent is negative, so subtracting it lowers the baseline and
        // centres the label on the ring's middle.
        canvas.drawText(text, radius - textW / 2, radius - textH, paint);

        canvas.restore();
    }

    @Override
    public synchronized int getMax() {
        return max;
    }

    @Override
    public synchronized void setMax(int max) {
        // Only negative values are rejected; zero is accepted.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

}
