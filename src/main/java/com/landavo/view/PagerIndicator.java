/*
 * Draws a horizontal row of dots centred in the view, one per page, with the selected dot in the
 * highlight colour and the rest in the dim colour. The count, selection, both colours and the
 * radius are read once from unnamespaced XML attributes in init. setCount and setSelection replace
 * a value and call postInvalidate, which schedules a redraw and can be called from any thread.
 */
package com.landavo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PagerIndicator extends View {
	private Paint paint;
	private int greyColor;
	private int whiteColor;
	private int count;
	private int selection;
	private int radius; 

	public void setCount(int count) {
		this.count = count;
		postInvalidate();
	}

	public void setSelection(int selection) {
		this.selection = selection;
		postInvalidate();
	}

	public PagerIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public PagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public void init(Context context, AttributeSet attrs) {
		paint = new Paint();
		if (attrs != null) {
			greyColor = attrs.getAttributeIntValue(null, "grey", 0x88ffffff);
			whiteColor = attrs.getAttributeIntValue(null, "white", 0xffffffff);
			count = attrs.getAttributeIntValue(null, "count", 0);
			selection = attrs.getAttributeIntValue(null, "selection", 0);
			radius = attrs.getAttributeIntValue(null, "radius", 4);
			// The radius is scaled from dp to pixels and truncated to an int by the compound
			// assignment; for example, 4 at density 1.5 becomes 6.
			radius *= context.getResources().getDisplayMetrics().density;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int r = radius;
		// Dots are 3r apart centre to centre, leaving a gap of r between them. For an odd count
		// the middle dot sits on the view's centre: with 3 dots, offset is 1 and they land at
		// centre-3r, centre and centre+3r. An even count shifts the whole row right by r/2.
		int offx = count % 2 == 0 ? r / 2 : 0;
		int x = getWidth() / 2 + offx;
		int y = getHeight() / 2;
		int offset = count / 2;
		Paint paint = this.paint;
		for (int i = 0; i < count; i++) {
			if (i == selection)
				paint.setColor(whiteColor);
			else
				paint.setColor(greyColor);
			if (i < offset) {
				// Indexes below offset are placed left of x. The rest are placed at x or to its
				// right.
				canvas.drawCircle(x - (offset - i) * 3 * r, y, r, paint);
			} else
				canvas.drawCircle(x + (i - offset) * 3 * r, y, r, paint);
		}
	}

}
