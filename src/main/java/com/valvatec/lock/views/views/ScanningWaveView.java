/*
 * Draws a circular progress gauge filled by two moving sine waves, with a circle image and a
 * percentage label on top; the water line rises with progress. setProgress maps a 0..1 fraction to
 * a water level between the circle's bottom and top. Each onDraw advances both wave phases,
 * rebuilds the wave paths and clips them to a circle inset from the image edge. start and stop
 * toggle a flag that makes onDraw schedule further frames. The radius comes from the image width
 * in init, while the centre, clip circle and label position are set in onSizeChanged.
 */
package com.valvatec.lock.views.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.valvatec.applock.R;
import com.valvatec.common.Utils;
import com.valvatec.lock.views.activities.ScanningActivity;

public class ScanningWaveView extends View {
    /** 前层波浪风格，后层波浪风格 */
    private Paint waterPaint, backWavePaint, textPaint;
    /** 前层波浪形状，后层波浪形状，底层圆形遮罩 */
    private Path wavePath, backWavePath, clipPath;
    /** 底层圆形背景 */
    private Bitmap circleBitmap;
    /**
     * Label position, kept in step with the centre and the text by updateTextMetrics.
     */
    int textX, textY, percentX;
    private int centerX, centerY, radius;
    /** 圆形遮罩内边距 */
    private int inset, textSize, percentSize;
    /** 水位高度和相位 */
    private float waterLevel, phase;
    /** 背部波浪相位 */
    private float backPhase = 10.0f;
    /** 当前进度文字 */
    private String progressText = "0";
    private boolean animating;

    public ScanningWaveView(Context context) {
        super(context);
        init(context);
    }

    public ScanningWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScanningWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScanningWaveView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        if (!isInEditMode()) {
            waterPaint = new Paint();
            // 设置抗锯齿
            waterPaint.setAntiAlias(true);
            // 设置绘制效果
            waterPaint.setStyle(Paint.Style.FILL);

            backWavePaint = new Paint();
            backWavePaint.setAntiAlias(true);
            backWavePaint.setStyle(Paint.Style.FILL);
            backWavePaint.setColor(0x10000000);

            textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setColor(0xFFFFFFFF);

            wavePath = new Path();
            backWavePath = new Path();
            clipPath = new Path();
            // 使用软件绘制图层
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            circleBitmap = ((BitmapDrawable) context.getResources()
                    .getDrawable(R.drawable.circle_background_wave)).getBitmap();
            // 位移运算符。13>>2，表示把13的二进制数右移2位，结果是3
            radius = circleBitmap.getWidth() >> 1;
            textSize = Utils.dpToPx(context, 42);
            percentSize = Utils.dpToPx(context, 22);
            inset = Utils.dpToPx(context, 2);
        }
    }

    public void setColor(int color) {
        // The three colours are passed through ScanningActivity.blendColors together with the given colour,
        // and the waves are filled with the result.
        color = ScanningActivity.blendColors(color,
                -9770646, -630438, -213176);
        waterPaint.setColor(color);
    }

    /**
     * Places half the text width on either side of centerX and shifts the baseline by the mean of
     * font top and bottom. It measures with waterPaint set to textSize, the same size textPaint
     * draws with.
     */
    private void updateTextMetrics() {
        waterPaint.setTextSize(textSize);
        float w = waterPaint.measureText(progressText) / 2.0f;
        // 获取字体的绘制信息
        Paint.FontMetrics fm = waterPaint.getFontMetrics();
        float baseline = (fm.bottom + fm.top) / 2.0f;
        textX = (int) (centerX - w);
        textY = (int) (centerY - baseline);
        percentX = (int) (centerX + w);
    }

    /**
     * Begins from an empty circle: the level drops to the bottom, then frames repeat until stop.
     */
    public void start() {
        resetWaterLevel();
        animating = true;
        postInvalidate();
    }

    /**
     * One more frame is drawn, and that frame schedules no other.
     */
    public void stop() {
        animating = false;
        postInvalidate();
    }

    /**
     * centerY + radius is the circle's bottom, which is the level for 0% progress.
     */
    public void resetWaterLevel() {
        waterLevel = centerY + radius;
        updateWavePaths();
    }

    /**
     * Builds each wave as a fill region: from the bottom-left corner along a sine sampled every
     * pixel across the circle's width, up to the top-right corner, then down to the bottom-right.
     * Filling it covers the area under the curve.
     */
    private void updateWavePaths() {
        wavePath.reset();
        int leftX = centerX - radius;
        int topY = centerY - radius;
        int rightX = centerX + radius;
        int bottomY = centerY + radius;

        // 画wavePath
        // wavePath左下角起点
        wavePath.moveTo(leftX, bottomY);
        // 圆左边缘开始到圆右边缘画一条正弦曲线路径
        for (float wx = leftX; wx <= rightX; wx++) {
            // 利用正弦曲线计算的Y坐标值，+ waterLevel
            float wy = (float) (Math.sin(0.02f * wx + phase) * 10) + waterLevel;
            // The amplitude is 10 px around waterLevel. A frequency of 0.02 per pixel repeats
            // about every 314 px, against about 419 px for the back wave's 0.015, so the two
            // layers drift apart.
            wavePath.lineTo(wx, wy);
        }
        // 画到右上角
        wavePath.lineTo(rightX, topY);
        // 画到右下角
        wavePath.lineTo(rightX, bottomY);

        // 画backWavePath
        backWavePath.reset();
        // backWavePath左下角起点
        backWavePath.moveTo(leftX, bottomY);
        for (float wx = leftX; wx <= rightX; wx++) {
            // 利用正弦曲线计算的Y坐标值，+ waterLevel
            float wy = (float) (Math.sin(0.015f * wx + backPhase) * 10) + waterLevel;
            backWavePath.lineTo(wx, wy);
        }
        // 画到右上角
        backWavePath.lineTo(rightX, topY);
        // 画到右下角
        backWavePath.lineTo(rightX, bottomY);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // 位移运算符。13>>2，表示把13的二进制数右移2位，结果是3
        centerX = width >> 1;
        centerY = height >> 1;
        // The level returns to the circle's bottom on every resize.
        waterLevel = centerY + radius;

        clipPath.reset();
        // The clip circle is smaller than the image by inset, which keeps the waves inside the
        // image's edge.
        clipPath.addCircle(centerX, centerY, radius - inset, Path.Direction.CCW);
        // The label follows the new centre too.
        updateTextMetrics();
    }

    public void setProgress(float progress) {
        // A linear blend of bottom and top. With centerY 300 and radius 200, progress 0.25 gives
        // 0.75 * 500 + 0.25 * 100 = 400. The paths pick up the new level when the next onDraw
        // rebuilds them.
        waterLevel = (1 - progress) * (centerY + radius) + progress * (centerY - radius);
        progressText = String.valueOf((int) (100 * progress));
        updateTextMetrics();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 实现波浪的关键在于移动相位
        phase += 0.1f;
        // Each frame moves both phases by 0.1 radians, and each is set back to 0 once it reaches
        // centerX * 2.
        if (phase >= centerX * 2) {
            phase = 0;
        }
        // 实现波浪的关键在于移动相位
        backPhase += 0.1f;
        if (backPhase >= centerX * 2) {
            backPhase = 0;
        }
        // Paths are rebuilt every frame from the current phases and waterLevel.
        updateWavePaths();

        canvas.save();
        // 裁剪成圆形
        canvas.clipPath(clipPath);
        // 通过Path绘制波浪图形
        canvas.drawPath(backWavePath, backWavePaint);
        canvas.drawPath(wavePath, waterPaint);
        canvas.restore();

        // 绘制圆形背景图片
        canvas.drawBitmap(circleBitmap, centerX - radius, centerY - radius, null);
        textPaint.setTextSize(textSize);
        canvas.drawText(progressText, textX, textY, textPaint);
        textPaint.setTextSize(percentSize);
        canvas.drawText("%", percentX, textY, textPaint);

        // 动画进行中时持续重绘
        if (animating) {
            postInvalidate();
        }
    }
}
