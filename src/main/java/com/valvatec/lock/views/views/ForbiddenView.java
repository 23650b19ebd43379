/*
 * Tracks wrong unlock attempts on an overlay inflated from a ViewStub. recordAttempt() counts
 * attempts and takes one intruder photo at the configured slot. On every fifth attempt it starts a
 * lockout that grows with each round of failures. During the lockout ForbiddenView$1 counts down
 * on screen and the overlay becomes clickable. inflateView() must run first, otherwise
 * recordAttempt() does nothing. reset() clears the counters.
 */
package com.valvatec.lock.views.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvatec.applock.R;
import com.valvatec.data.Preference;
import com.valvatec.lib.view.MySurfaceView;

public class ForbiddenView
{
	View view;
	/**
	 * This is set in recordAttempt() and read by the countdown on every tick.
	 */
	LinearLayout.LayoutParams wrongInfoParams;
	private boolean needsPhoto = true;// 是否需要拍照
	/**
	 * This counts completed rounds of five wrong attempts, which sets how long the next lockout
	 * lasts.
	 */
	private int failureCount = 0;
	private int lockDuration = 0;
	private ViewStub stub;
	/**
	 * This counts wrong attempts within the current round. It is reset to 0 after the fifth
	 * attempt.
	 */
	private int attemptCount;
	private ValueAnimator colorAnimator;

	public ForbiddenView(ViewStub stub) {
		this.stub = stub;
	}

	public void reset()
	{
		// Clearing the counters also sets needsPhoto back to true, so the next wrong attempt can
		// take a new photo.
		this.attemptCount = 0;
		this.failureCount = 0;
		this.lockDuration = 0;
		this.needsPhoto = true;
	}

	public void recordAttempt()
	{
		// There is no view to show anything on until inflateView() has run.
		if (this.view != null)
		{
			this.attemptCount += 1;
			int imageAttempts = Preference.getIntruderSlot();
			// With a slot of 2 the photo is taken on the third attempt, and a slot of 0 takes it
			// on the first. needsPhoto limits this to one photo until reset().
			if ((this.attemptCount % (imageAttempts + 1)) == 0 && needsPhoto == true)
			{
				// 如果输入错误的次数等于所设值则拍照，获取当前锁屏应用
				String packageName = (String) Preference.getCache("_global_current_app_");
				MySurfaceView surfaceView = (MySurfaceView) this.view.findViewById(R.id.surface);
				surfaceView.takePhoto(packageName);
				needsPhoto = false;
			}
			// 当输入错误次数大于4时
			if (this.attemptCount > 4)
			{
				this.attemptCount = 0;
				this.failureCount += 1;
				// The duration is 5000 ms times the round number, capped at 25000 ms from round 5
				// on.
				switch (this.failureCount)
				{
					case 1:
						this.lockDuration = 5000;
						break;
					case 2:
						this.lockDuration = 10000;
						break;
					case 3:
						this.lockDuration = 15000;
						break;
					case 4:
						this.lockDuration = 20000;
						break;
					case 5:
						this.lockDuration = 25000;
						break;
					default:
						this.lockDuration = 25000;
						break;
				}
				LinearLayout layout = (LinearLayout) this.view.findViewById(R.id.wrong_inf_lin);
				this.wrongInfoParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
				// The bottom margin is 130 or 230 px depending on the stored config value. The
				// countdown reapplies these params on every tick.
				if (Preference.getConfigInt() == 1)
				{
					this.wrongInfoParams.setMargins(0, 0, 0, 130);
				} else
				{
					this.wrongInfoParams.setMargins(0, 0, 0, 230);
				}
				new ForbiddenView$1(this, this.lockDuration, 1000L).start();
				// This animates the overlay's backgroundColor between the two values set in
				// inflateView().
				colorAnimator.start();
				showLockMessage();
			}
		}
	}

	public void inflateView()
	{
		// A ViewStub loses its parent once it is inflated, so later calls skip the inflate and
		// keep the existing view.
		if (this.stub.getParent() != null)
		{
		 view = stub.inflate();
		    colorAnimator = ObjectAnimator.ofInt(view, "backgroundColor", 0x00, 0x00);
			// The overlay starts with no message, no background and no click blocking.
			hideLockMessage();
		}
	}

	public void hideLockMessage()
	{
		((TextView) this.view.findViewById(R.id.wrong_inf)).setVisibility(View.GONE);
		this.view.findViewById(R.id.count_down).setVisibility(View.GONE);
		this.view.setClickable(false);
		this.view.setBackgroundDrawable(null);
	}

	public void showLockMessage()
	{
		this.view.findViewById(R.id.count_down).setVisibility(View.VISIBLE);
		// A clickable overlay takes touches during the lockout, until hideLockMessage() turns this
		// off.
		this.view.setClickable(true);
	}
}
