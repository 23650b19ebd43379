/*
 * Holds the drawing settings for a horizontal progress bar with optional text: colors, bar
 * heights, text size and text offset. Each setting defaults to a density-scaled value and can be
 * overridden through attributes of the CumstomeProgressBar styleable. The constructor reads those
 * attributes and only then gives the shared Paint its final text size and color. onSizeChanged
 * keeps contentWidth equal to the width inside the horizontal padding. No drawing method is
 * overridden here.
 */
package com.valvatec.lock.views.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.valvatec.applock.R;

public class CumstomeProgressBar extends ProgressBar {
	protected Paint paint = new Paint();
	protected int textColor = 0;
	/**
	 * These initializers call dp and sp, which need getResources(). They run after the superclass
	 * constructor returns, and their results serve as the defaults that readAttributes passes.
	 */
	protected int textSize = sp(10);
	protected int textPadding = dp(10);
	protected int unreachHeight = dp(2);
	protected int reachColor = 0;
	protected int unreachColor = 0xFFD3D6DA;
	protected int reachHeight = dp(2);
	protected int contentWidth;
	protected boolean isShowText = true;
	public CumstomeProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setHorizontalScrollBarEnabled(true);
		readAttributes(attrs);
		paint.setTextSize(textSize);
		paint.setColor(textColor);
	}

	private void readAttributes(AttributeSet attrs) {
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.CumstomeProgressBar);
		textColor = typedArray.getColor(R.styleable.CumstomeProgressBar_progress_text_color, 0);
		// getDimension gives pixels already scaled, truncated to int here. If the attribute is
		// absent, 10sp at a scaled density of 2 gives 20.
		textSize = (int) typedArray.getDimension(R.styleable.CumstomeProgressBar_progress_text_size, textSize);
		// The reached color falls back to the text color just read, so setting only the text color
		// colors both.
		reachColor = typedArray.getColor(R.styleable.CumstomeProgressBar_progress_reached_color, textColor);
		unreachColor = typedArray.getColor(R.styleable.CumstomeProgressBar_progress_unreached_color, 0xFFD3D6DA);
		unreachHeight = (int) typedArray.getDimension(R.styleable.CumstomeProgressBar_progress_unreached_bar_height,unreachHeight);
		reachHeight = (int) typedArray.getDimension(R.styleable.CumstomeProgressBar_progress_reached_bar_height, reachHeight);
		textPadding = (int) typedArray.getDimension(R.styleable.CumstomeProgressBar_progress_text_offset, textPadding);
		// Any nonzero visibility value hides the text. Zero or a missing attribute keeps it shown.
		int showText = typedArray.getInt(R.styleable.CumstomeProgressBar_progress_text_visibility, 0);
		if(showText != 0){
			isShowText = false;
		}
		typedArray.recycle();
	}

	public CumstomeProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	protected int dp(int value) {
		// The cast truncates: 2dp at density 1.5 gives 3, but 1dp gives 1.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	protected int sp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// With w = 300 and 16 px of padding on each side, contentWidth is 268.
		contentWidth = w - getPaddingRight() - getPaddingLeft();
	}
}
