/*
 * Binds MediaHolder's fields to views found by id in the item layout, and clears them on unbind.
 * The untyped methods cast and pass on to the typed versions.
 */
package com.valvatec.lock.views.views;

import butterfork.ButterFork;

import com.valvatec.applock.R;

public class MediaFragment$MediaHolder$$ViewBinder implements ButterFork.ViewBinder {

	public MediaFragment$MediaHolder$$ViewBinder() {
	}

	@Override
	public void bind(ButterFork.Finder finder, Object target, Object source) {
		this.bind(finder, (MediaFragment$MediaHolder) target, source);
	}

	@Override
	public void unbind(Object target) {
		this.unbind((MediaFragment$MediaHolder) target);
	}

	public void bind(ButterFork.Finder finder, MediaFragment$MediaHolder holder, Object source) {
		// findRequiredView fails with the given field description if the id is missing. castView
		// then converts the view to the field's type.
		holder.mediaName = finder.castView(finder.findRequiredView(source, R.id.applock_app_name, "field \'mediaName\'"), R.id.applock_app_name, "field \'mediaName\'");
		holder.thumbnail = finder.castView(finder.findRequiredView(source, R.id.applock_app_icon, "field \'thumbnail\'"), R.id.applock_app_icon, "field \'thumbnail\'");
		// selected stays a plain View, so no cast is needed.
		holder.selected = finder.findRequiredView(source, R.id.applock_lock_icon, "field \'selected\'");
	}

	/**
	 * Nulling the fields releases the holder's references to the item views.
	 */
	public void unbind(MediaFragment$MediaHolder holder) {
		holder.mediaName = null;
		holder.thumbnail = null;
		holder.selected = null;
	}
}
