/*
 * An ImageView that clips everything it draws to a rectangle whose four corners can each be
 * rounded or square. init reads one radius and four corner flags from unnamespaced XML attributes.
 * layout rebuilds the clip path for the new size, and onDraw applies that path around the normal
 * image drawing. On Honeycomb and later the view draws to a software layer, since
 * hardware-accelerated canvases on older API levels do not support clipPath.
 */
package com.landavo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.landavo.common.SdkEnv;

public class RoundImageView extends ImageView {
	int leftTopRadius, rightTopRadius, leftBottomRadius, rightBottomRadius;
	Path path;
	RectF bounds;
	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}
	private void init(AttributeSet attrs){
		bounds = new RectF();
		path = new Path();
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
		{
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
		}
		if(attrs!=null){
			// The radius attribute defaults to 3, is multiplied by the density from SdkEnv and
			// truncated; at density 2 this gives 6 pixels. Each corner is rounded unless its flag
			// is set to false.
			int size = (int)(SdkEnv.getInstance().density*attrs.getAttributeIntValue(null, "radius", 3));
			leftTopRadius = attrs.getAttributeBooleanValue(null, "leftTop", true)?size:0;
			rightTopRadius = attrs.getAttributeBooleanValue(null, "rightTop", true)?size:0;
			leftBottomRadius = attrs.getAttributeBooleanValue(null, "leftBottom", true)?size:0;
			rightBottomRadius = attrs.getAttributeBooleanValue(null, "rightBottom", true)?size:0;			
		}
	}
	/**
	 * The path is rebuilt on each layout so the clip follows the current size, in the view's own
	 * coordinates (onDraw's canvas starts at its top-left corner).
	 */
	@Override
	public void layout(int l, int t, int r, int b) {
		super.layout(l, t, r, b);
		path.reset();
		bounds.set(0, 0, r - l, b - t);
		// Path takes eight values, an x and y radius for each corner, in the order top-left,
		// top-right, bottom-right, bottom-left.
		path.addRoundRect(bounds, new float[] { leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius, rightBottomRadius, rightBottomRadius,leftBottomRadius, leftBottomRadius }, Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// save and restore keep the clip from applying to anything drawn on this canvas after the
		// image.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}

}
