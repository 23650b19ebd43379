/*
 * An ImageView that draws a small red dot near its top-right corner over the image while
 * dotVisible is true; setDotVisible toggles it and redraws.
 */
package com.valvatec.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.valvatec.common.Utils;

public class RedotImageView extends ImageView {
	Paint paint;
	boolean dotVisible = true;
	/**
	 * Static, so all instances share it; each construction resets it to 3 dp converted to pixels.
	 */
	public static int radius;

	public RedotImageView(Context context) {
		super(context);
		initDot(context);
	}

	public RedotImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDot(context);
	}

	public void setDotVisible(boolean visible) {
		dotVisible = visible;
		this.invalidate();
	}
	
	private void initDot(Context context) {
		paint = new Paint();
		radius = Utils.dpToPx(context, 3);
		paint.setARGB(255, 255, 0, 0);
		setScaleType(ScaleType.FIT_CENTER);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The centre sits on the right padding edge, one radius below the top padding, so part of
		// the dot extends into the right padding.
		if (dotVisible) 
		canvas.drawCircle(getWidth() - getPaddingRight(), radius + getPaddingTop(), radius, paint);
	}

}
