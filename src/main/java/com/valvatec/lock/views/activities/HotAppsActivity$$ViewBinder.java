package com.valvatec.lock.views.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterfork.ButterFork;

import com.valvatec.applock.R;

public class HotAppsActivity$$ViewBinder
  implements ButterFork.ViewBinder<HotAppsActivity>
{
  public void bind(ButterFork.Finder finder, HotAppsActivity target, Object source)
  {
    target.toolbar = ((Toolbar)finder.castView((View)finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'"));
    target.mTabLayout = ((TabLayout)finder.castView((View)finder.findRequiredView(source, R.id.hot_tablayout, "field 'mTabLayout'"), R.id.hot_tablayout, "field 'mTabLayout'"));
    target.AppViewPager = ((ViewPager)finder.castView((View)finder.findRequiredView(source, R.id.hot_viewpager, "field 'AppViewPager'"), R.id.hot_viewpager, "field 'AppViewPager'"));
  }
  
  public void unbind(HotAppsActivity target)
  {
    target.toolbar = null;
    target.mTabLayout = null;
    target.AppViewPager = null;
  }
}
