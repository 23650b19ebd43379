/*
 * Binds VideoViewer's three child views by resource id when ButterFork.bind runs, and clears them
 * on unbind. The Object-typed overrides cast the target and delegate to the typed overloads.
 */
package com.valvatec.lock.views.views;

import android.view.View;

import butterfork.ButterFork;

import com.valvatec.applock.R;

public class VideoViewer$$ViewBinder implements ButterFork.ViewBinder {
	@Override
	public void bind(ButterFork.Finder finder, Object target, Object source) {
		bind(finder, (com.valvatec.lock.views.views.VideoViewer) target, source);
	}

	@Override
	public void unbind(Object target) {
		unbind((com.valvatec.lock.views.views.VideoViewer) target);
	}

	/**
	 * Each required lookup searches source for the id, then casts the found view to the field's
	 * type; the quoted text describes the field being bound.
	 */
	public void bind(ButterFork.Finder finder, com.valvatec.lock.views.views.VideoViewer target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.video_view, "field 'vv'");
		target.videoView = finder.castView(view, R.id.video_view, "field 'vv'");
		view = finder.findRequiredView(source, R.id.play, "field 'play'");
		target.play = finder.castView(view, R.id.play, "field 'play'");
		view = finder.findRequiredView(source, R.id.seek_bar, "field 'seekBar'");
		target.seekBar = finder.castView(view, R.id.seek_bar, "field 'seekBar'");
	}

	public void unbind(com.valvatec.lock.views.views.VideoViewer target) {
		target.videoView = null;
		target.play = null;
		target.seekBar = null;
	}
}
