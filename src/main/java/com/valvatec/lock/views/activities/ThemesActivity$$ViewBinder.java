/*
 * Fills ThemesActivity's toolbar, view pager and tab layout fields with the views the ButterFork
 * finder locates by resource id, with the field name as the description for each lookup. unbind
 * clears the same three references that bind set.
 */
package com.valvatec.lock.views.activities;

import butterfork.ButterFork;

import com.valvatec.applock.R;

public class ThemesActivity$$ViewBinder implements ButterFork.ViewBinder<ThemesActivity> {
    @Override public void bind(ButterFork.Finder finder, ThemesActivity target, Object source) {
        target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.viewPager = finder.castView(finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'"), R.id.view_pager, "field 'viewPager'");
        target.tabHost = finder.castView(finder.findRequiredView(source, R.id.tab_host, "field 'tabHost'"), R.id.tab_host, "field 'tabHost'");
    }

    @Override public void unbind(ThemesActivity target) {
        target.toolbar = null;
        target.viewPager = null;
        target.tabHost = null;
    }
}
