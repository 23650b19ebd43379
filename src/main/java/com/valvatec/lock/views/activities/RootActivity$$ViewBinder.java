/*
 * Copies views from the activity's layout into RootActivity's fields and clears them again on
 * unbind. The untyped bind and unbind overrides cast the target and hand off to the typed
 * versions.
 */
package com.valvatec.lock.views.activities;

import butterfork.ButterFork;

import com.valvatec.applock.R;

public class RootActivity$$ViewBinder implements ButterFork.ViewBinder {

	public void bind(final ButterFork.Finder finder, final com.valvatec.lock.views.activities.RootActivity target, Object source) {
		// The toolbar is looked up as required, while the language spinner and drawer layout are
		// optional and may stay null, so RootActivity null-checks both before use.
		target.toolbar = finder.castView(
				finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"),
				R.id.toolbar, "field 'toolbar'");

		target.languageSelector = finder.castView(
				finder.findOptionalView(source, R.id.language_spinner, null),
				R.id.language_spinner, "field 'languageSelector'");

		target.drawerLayout = finder.castView(
				finder.findOptionalView(source, R.id.drawerlayout, null),
				R.id.drawerlayout, "field 'drawerLayout'");
	}

	@Override
	public void bind(ButterFork.Finder finder, Object target, Object source) {
		bind(finder, (com.valvatec.lock.views.activities.RootActivity) target, source);
	}

	public void unbind(final com.valvatec.lock.views.activities.RootActivity target) {
		target.toolbar = null;
		target.languageSelector = null;
		target.drawerLayout = null;
	}

	@Override
	public void unbind(Object target) {
		unbind((com.valvatec.lock.views.activities.RootActivity) target);
	}
}
