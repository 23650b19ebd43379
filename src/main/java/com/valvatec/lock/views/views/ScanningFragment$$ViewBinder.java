/*
 * Wires a ScanningFragment's view fields and click handlers to views found in a source object
 * through a ButterFork Finder, then clears the fields again. bind looks up each required view by
 * resource id, casts it to the field's type and stores it on the target. Four buttons share one
 * debounced listener that forwards to onBottomAction, which tells them apart by view id. unbind
 * nulls the same eleven fields that bind set, but it leaves the click listeners on the views. bind
 * must run before any of those fields are read.
 */
package com.valvatec.lock.views.views;

import android.view.View;

import butterfork.ButterFork;
import butterfork.internal.DebouncingOnClickListener;

import com.valvatec.applock.R;

public class ScanningFragment$$ViewBinder implements ButterFork.ViewBinder<ScanningFragment> {
	/**
	 * The single local view is reused for every lookup, so each field is assigned right after its
	 * own findRequiredView call. The quoted strings only label what is being bound and have no
	 * effect on which view is found.
	 */
	@Override public void bind(final ButterFork.Finder finder, final ScanningFragment target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.scanning_idle_view, "field 'idleView'");
		target.idleView = finder.castView(view, R.id.scanning_idle_view, "field 'idleView'");
		view = finder.findRequiredView(source, R.id.scanning_view, "field 'scanningView'");
		target.scanningView = finder.castView(view, R.id.scanning_view, "field 'scanningView'");
		view = finder.findRequiredView(source, R.id.scan_ball_rotate, "field 'scanWaveLin'");
		target.scanWaveLin = finder.castView(view, R.id.scan_ball_rotate, "field 'scanWaveLin'");
		view = finder.findRequiredView(source, R.id.scan_ball_fra, "field 'scanBallFra'");
		target.scanBallFra = finder.castView(view, R.id.scan_ball_fra, "field 'scanBallFra'");
		view = finder.findRequiredView(source, R.id.scan_tip_title, "field 'scanTipTitle'");
		target.scanTipTitle = finder.castView(view, R.id.scan_tip_title, "field 'scanTipTitle'");
		view = finder.findRequiredView(source, R.id.bottom_buttons, "field 'bottomButtons'");
		// bottomButtons is declared as a plain View, so the found view is stored directly with no
		// castView step.
		target.bottomButtons = view;
		view = finder.findRequiredView(source, R.id.scanning_indicator, "field 'indicator'");
		target.indicator = finder.castView(view, R.id.scanning_indicator, "field 'indicator'");
		view = finder.findRequiredView(source, R.id.scanning_apps, "field 'scanningApps'");
		target.scanningApps = finder.castView(view, R.id.scanning_apps, "field 'scanningApps'");
		view = finder.findRequiredView(source, R.id.scanning_photos, "field 'scanningPhotos'");
		target.scanningPhotos = finder.castView(view, R.id.scanning_photos, "field 'scanningPhotos'");
		view = finder.findRequiredView(source, R.id.scanning_videos, "field 'scanningVideos'");
		target.scanningVideos = finder.castView(view, R.id.scanning_videos, "field 'scanningVideos'");
		view = finder.findRequiredView(source, R.id.scan_result_gradle, "field 'resultGradle'");
		target.resultGradle = finder.castView(view, R.id.scan_result_gradle, "field 'resultGradle'");
		view = finder.findRequiredView(source, R.id.intruder_button, "method 'onBottomAction'");
		// DebouncingOnClickListener subclasses override doClick instead of onClick, and the
		// library wrapper decides when a click reaches it, which damps rapid repeated taps. All
		// four buttons route to the same target method.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.onBottomAction(view);
			}
		});
		view = finder.findRequiredView(source, R.id.photo_button, "method 'onBottomAction'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.onBottomAction(view);
			}
		});
		view = finder.findRequiredView(source, R.id.app_lock_button, "method 'onBottomAction'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.onBottomAction(view);
			}
		});
		view = finder.findRequiredView(source, R.id.theme_button, "method 'onBottomAction'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.onBottomAction(view);
			}
		});
	}

	/**
	 * Only fields are cleared here. The anonymous listeners set in bind still reference target and
	 * stay attached to their views.
	 */
	@Override public void unbind(ScanningFragment target) {
		target.idleView = null;
		target.scanningView = null;
		target.scanWaveLin = null;
		target.scanBallFra = null;
		target.scanTipTitle = null;
		target.bottomButtons = null;
		target.indicator = null;
		target.scanningApps = null;
		target.scanningPhotos = null;
		target.scanningVideos = null;
		target.resultGradle = null;
	}
}
