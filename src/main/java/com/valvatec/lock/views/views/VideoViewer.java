/*
 * Custom FrameLayout that plays a video with a play/pause button and a seek bar, which appear on
 * tap and hide after five seconds. Once inflation finishes, ButterFork binds the child views and
 * the listeners are wired up. A one-second runnable keeps the seek bar in step with playback while
 * the bar is visible. Shown and hidden states are reported to the OnTouchListener, which must be
 * set before any controls change.
 */
package com.valvatec.lock.views.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.VideoView;

import butterfork.Bind;
import butterfork.ButterFork;

import com.valvatec.applock.R;

/**
 * A view that plays a video with a play button and a seek bar
 */
public class VideoViewer extends FrameLayout {

	@Bind("video_view") VideoView videoView;
	@Bind("play")       ImageView play;
	@Bind("seek_bar")   SeekBar   seekBar;

	OnTouchListener touchListener;

	/**
	 * Reschedules itself every second only while the seek bar is visible, so hiding the controls
	 * ends the loop.
	 */
	Runnable progressTask = new Runnable() {
		@Override public void run() {
			if (seekBar.getVisibility() == VISIBLE) {
				seekBar.setProgress(videoView.getCurrentPosition());
				getHandler().postDelayed(progressTask, 1000);
			}
		}
	};
	private Runnable hideTask = new Runnable() {
		@Override public void run() {
			hideControls();
		}
	};

	public VideoViewer(Context context) {
		super(context);
	}

	public VideoViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoViewer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public VideoViewer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public void setTouchListener(OnTouchListener touchListener) {this.touchListener = touchListener;}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
	}

	private void bindViews() {
		ButterFork.bind(this);

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Ignores programmatic updates from the progress task so that only drags seek;
				// progress is in milliseconds, matching the max set from getDuration.
				if (fromUser) {
					videoView.seekTo(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		play.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pausing stops the progress loop; starting queues its first tick one second
				// later.
				if (videoView.isPlaying()) {
					videoView.pause();
					play.setImageResource(R.drawable.ic_media_play);
					getHandler().removeCallbacks(progressTask);
				} else {
					videoView.start();
					play.setImageResource(R.drawable.ic_media_pause);
					getHandler().postDelayed(progressTask, 1000);
				}
				showControls();
			}
		});
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				updateProgress();
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				play.setImageResource(R.drawable.ic_media_play);
				showControls();
			}
		});
	}

	/**
	 * Called once the player is prepared, when the duration is known; for example, a 90 s clip
	 * gives a max of 90000, with positions in milliseconds.
	 */
	final void updateProgress() {
		seekBar.setProgress(videoView.getCurrentPosition());
		seekBar.setMax(videoView.getDuration());
	}

	@Override
	protected void onDetachedFromWindow() {
		// Pending callbacks are removed before unbind nulls the fields they read.
		removeHideCallbacks();
		getHandler().removeCallbacks(progressTask);
		videoView.stopPlayback();
		ButterFork.unbind(this);
		touchListener = null;
		super.onDetachedFromWindow();
	}

	public void setUrl(String url) {
		videoView.setVideoPath(url);
		videoView.seekTo(1);
	}

	/**
	 * Returning true consumes every event, including ACTION_DOWN, which Android requires for
	 * ACTION_UP to arrive here; each tap toggles the controls.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				if (seekBar.getVisibility() == VISIBLE) {
					removeHideCallbacks();
					hideControls();
				} else {
					showControls();
				}
				break;
		}
		return true;
	}

	public void resetPlayback() {
		play.setImageResource(R.drawable.ic_media_play);
		videoView.stopPlayback();
		removeHideCallbacks();
		hideControls();
	}

	private void removeHideCallbacks() {
		getHandler().removeCallbacks(hideTask);
	}

	/**
	 * Clearing first keeps a single pending hide, so the five-second countdown restarts on every
	 * show.
	 */
	private void scheduleHide() {
		removeHideCallbacks();
		getHandler().postDelayed(hideTask, 5000);
	}

	public void showControls() {
		updatePlayButton(false);
		seekBar.setVisibility(VISIBLE);
		// Runs one update immediately, and that run also posts the next tick because the seek bar
		// is now visible.
		progressTask.run();
		touchListener.onControlsShown();
		scheduleHide();
	}

	public void hideControls() {
		updatePlayButton(true);
		seekBar.setVisibility(GONE);
		touchListener.onControlsHidden();
	}

	/**
	 * The button stays visible whenever playback is stopped or paused; while playing, it is hidden
	 * only when autoHide is true, which is the case in hideControls.
	 */
	private void updatePlayButton(boolean autoHide) {
		if (!videoView.isPlaying()) {
			play.setVisibility(VISIBLE);
		} else {
			if (autoHide) {
				play.setVisibility(GONE);
			} else {
				play.setVisibility(VISIBLE);
			}
		}
	}

	public interface OnTouchListener {

		void onControlsShown();

		void onControlsHidden();
	}
}
