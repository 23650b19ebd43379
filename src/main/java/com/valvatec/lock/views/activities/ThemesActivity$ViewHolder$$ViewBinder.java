/*
 * Fills a theme grid item holder's background, check and apply fields from its item view by
 * resource id. The ViewHolder constructor calls ButterFork.bind with the item view, so this runs
 * once for each inflated item. unbind nulls the same three fields.
 */
package com.valvatec.lock.views.activities;

import butterfork.ButterFork;

import com.valvatec.applock.R;

public class ThemesActivity$ViewHolder$$ViewBinder implements ButterFork.ViewBinder<ThemesActivity.ViewHolder> {
    @Override
    public void bind(ButterFork.Finder finder, ThemesActivity.ViewHolder target, Object source) {
        target.bg = finder.castView(finder.findRequiredView(source, R.id.theme_item_bg, "field 'bg'"), R.id.theme_item_bg, "field 'bg'");
        target.check = finder.castView(finder.findRequiredView(source, R.id.theme_item_check, "field 'check'"), R.id.theme_item_check, "field 'check'");
        target.apply = finder.castView(finder.findRequiredView(source, R.id.theme_install_apply, "field 'apply'"), R.id.theme_install_apply, "field 'apply'");
    }

    @Override
    public void unbind(ThemesActivity.ViewHolder target) {
        target.bg = null;
        target.check = null;
        target.apply = null;
    }
}
