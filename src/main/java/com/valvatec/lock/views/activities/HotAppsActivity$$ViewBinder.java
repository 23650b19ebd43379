/*
 * Wires HotAppsActivity's three view fields to the views with ids toolbar, hot_tablayout and
 * hot_viewpager, found through the ButterFork finder and cast to each field's type. unbind sets
 * the same three fields back to null.
 */
package com.valvatec.lock.views.activities;

import butterfork.ButterFork;

import com.valvatec.applock.R;

public class HotAppsActivity$$ViewBinder
  implements ButterFork.ViewBinder<HotAppsActivity>
{
  public void bind(ButterFork.Finder finder, HotAppsActivity target, Object source)
  {
    // The string argument names the field the view is bound to.
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.mTabLayout = finder.castView(finder.findRequiredView(source, R.id.hot_tablayout, "field 'mTabLayout'"), R.id.hot_tablayout, "field 'mTabLayout'");
    target.AppViewPager = finder.castView(finder.findRequiredView(source, R.id.hot_viewpager, "field 'AppViewPager'"), R.id.hot_viewpager, "field 'AppViewPager'");
  }
  
  public void unbind(HotAppsActivity target)
  {
    target.toolbar = null;
    target.mTabLayout = null;
    target.AppViewPager = null;
  }
}
