/*
 * Shows a fake "force close" dialog as a FakeCover. show() fills the message with the label of the
 * app stored under "_global_current_app_", and the cover is closed by swiping the
 * SlideToCloseButton. setOnCloseListener() passes the listener to that button. With help enabled,
 * a top-right help button plays a sliding hint over the swipe button.
 */
package com.valvatec.lock.views.views;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatec.applock.R;
import com.valvatec.common.Utils;
import com.valvatec.data.Preference;

public class ForceCloseFakeCover extends FrameLayout implements FakeCover
{

	public ForceCloseFakeCover(Context context, boolean help)
	{
		super(context);
		// This must be set before initViews(), which reads it. The XML constructors leave it
		// false, so no help views are created there.
		showHelp = help;
		initViews(context);
	}

	public ForceCloseFakeCover(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews(context);
	}

	public ForceCloseFakeCover(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

	boolean showHelp;
	ImageView clickEffect, helpButton;
	TextView messageView;
	SlideToCloseButton slideButton;

	private void initViews(Context context)
	{
		// The layout is inflated without attaching it, so it can be added below with this class's
		// own params and margin.
		View view = LayoutInflater.from(context).inflate(R.layout.force_close_dialog, this, false);
		slideButton = ((SlideToCloseButton) view.findViewById(R.id.force_close_btn));
		messageView = ((TextView) view.findViewById(R.id.force_close_msg));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		if (showHelp)
		{
			// Leaves 56 dp at the bottom when help is shown.
			params.bottomMargin = Utils.dpToPx(context, 56);
		}
		addView(view, params);
		if (showHelp)
		{
			clickEffect = new ImageView(getContext());
			clickEffect.setBackgroundResource(R.drawable.click_effect);
			clickEffect.setVisibility(View.INVISIBLE);
			helpButton = new ImageView(getContext());
			helpButton.setBackgroundResource(R.drawable.help_white);
			FrameLayout.LayoutParams effectParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			FrameLayout.LayoutParams helpParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
			helpParams.setMargins(0, 32, 32, 0);
			addView(helpButton, helpParams);
			addView(clickEffect, effectParams);
			// The listener gets the context so it can convert the 28 dp offset to pixels.
			helpButton.setOnClickListener(new ForceCloseFakeCover$1(this, context));
		}
	}

	@Override
	public void show()
	{
		try
		{
			PackageManager manager = getContext().getPackageManager();
			String cur = (String) Preference.getCache("_global_current_app_");
			// Throws PackageManager.NameNotFoundException if the package is not installed. Any
			// exception, including a missing cache value, falls through to the fallback.
			ApplicationInfo info = manager.getApplicationInfo(cur, 0);
			CharSequence name = info.loadLabel(manager);
			messageView.setText(getContext().getString(R.string.fake_force_close, name));
		} catch (Exception e)
		{
			// If the label cannot be loaded, the message names this app instead.
			messageView.setText(getContext().getString(R.string.fake_force_close, getContext().getString(R.string.app_name)));
		}

	}

	@Override
	public void dismiss()
	{

	}

	@Override
	public FakeCover setOnCloseListener(final OnCloseListener listener)
	{
		// Closing is handled by the slide button, which receives both this cover and the listener.
		slideButton.bind(this, listener);
		return this;
	}
}
