/*
 * Draws a fake fingerprint prompt as a FakeCover: two centred images, one animated with fade_yoyo
 * and one with scan_line after show(). It closes only through a hidden gesture. The click listener
 * arms tapTime on a quick second tap, and the long-click listener calls the OnCloseListener if a
 * long press follows within 1000 ms. With help enabled, a top-right help button blinks a
 * click-effect image over the fingerprint.
 */
package com.valvatec.lock.views.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valvatec.applock.R;
import com.valvatec.common.Utils;

public class FingerPrintFakeCover extends FrameLayout implements FakeCover
{
	public FingerPrintFakeCover(Context context, boolean help)
	{
		super(context);
		// This must be set before initViews(), because initViews() reads it to decide on margins
		// and help views. The XML constructors leave it false.
		helpEnabled = help;
		initViews();
	}

	public FingerPrintFakeCover(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews();
	}

	public FingerPrintFakeCover(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initViews();
	}

	ImageView upImage, downImage;
	Animation fadeAnimation, scanAnimation;
	/**
	 * These are shared with the click and long-click listeners. tapTime is 0 while no second tap
	 * is armed.
	 */
	long tapTime, lastClickTime;
	boolean helpEnabled;
	/**
	 * These are created only when help is enabled and stay null otherwise.
	 */
	ImageView clickEffect, helpButton;
	OnCloseListener closeListener;

	private void initViews()
	{
		fadeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_yoyo);
		scanAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scan_line);
		setOnClickListener(new FingerPrintFakeCover$1(this));
		setOnLongClickListener(new FingerPrintFakeCover$2(this));
		upImage = new ImageView(getContext());
		downImage = new ImageView(getContext());
		downImage.setBackgroundResource(R.drawable.finger_down);
		upImage.setBackgroundResource(R.drawable.finger_up);
		FrameLayout.LayoutParams downParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		FrameLayout.LayoutParams upParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		if (helpEnabled)
		{
			// Lifts both fingerprint images by 56 dp so they line up with the click effect, which
			// gets the same margin below.
			upParams.bottomMargin = downParams.bottomMargin = Utils.dpToPx(getContext(), 56);
		}
		// The up image is added after the down image, so it is drawn on top of it.
		addView(downImage, downParams);
		addView(upImage, upParams);
		if (helpEnabled)
		{
			clickEffect = new ImageView(getContext());
			clickEffect.setBackgroundResource(R.drawable.click_effect);
			clickEffect.setVisibility(View.INVISIBLE);
			helpButton = new ImageView(getContext());
			helpButton.setBackgroundResource(R.drawable.help_white);
			helpButton.setOnClickListener(new FingerPrintFakeCover$3(this));
			FrameLayout.LayoutParams effectParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			FrameLayout.LayoutParams helpParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
			// These margins are raw pixels, unlike the dp-converted bottom margins.
			helpParams.setMargins(0, 32, 32, 0);
			addView(helpButton, helpParams);
			effectParams.bottomMargin = Utils.dpToPx(getContext(), 56);
			addView(clickEffect, effectParams);
		}
	}
	@Override
	public void show()
	{
		// Starts the shared Animation instances. dismiss() cancels them through getAnimation(),
		// and the long-press close cancels them through the fields.
		downImage.startAnimation(fadeAnimation);
		upImage.startAnimation(scanAnimation);
	}
	@Override
	public void dismiss()
	{
		downImage.getAnimation().cancel();
		upImage.getAnimation().cancel();
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		Log.e("haha","here attach");
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		Log.e("haha","detach from win");
	}

	@Override
	public FakeCover setOnCloseListener(OnCloseListener listener)
	{
		// The listener is only read by the long-press handler. The cover itself is returned so
		// calls can be chained.
		closeListener=listener;
		return this;
	}
}
