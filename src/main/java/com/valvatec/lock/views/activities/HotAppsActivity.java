/*
 * Shows a toolbar over a three-tab pager of AppCenterFragment pages: theme, hot apps and hot
 * games. onCreate sets the layout, binds the view fields with ButterFork, then sets up the toolbar
 * and the pager. The binding must come before both, because the fields are null until then. Back
 * and Up both finish the activity.
 */
package com.valvatec.lock.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterfork.Bind;
import butterfork.ButterFork;

import com.valvatec.applock.R;
import com.valvatec.lock.BaseActivity;
import com.valvatec.lock.views.adapters.FragmentAdapter;
import com.valvatec.lock.views.views.AppCenterFragment;

import java.util.ArrayList;
import java.util.List;

public class HotAppsActivity
        extends BaseActivity
{
    @Bind({"toolbar"})
    Toolbar toolbar;
    @Bind({"hot_tablayout"})
    TabLayout mTabLayout;
    @Bind({"hot_viewpager"})
    ViewPager AppViewPager;
    /**
     * tabTitles and fragments are parallel lists: the title at index i labels the fragment at
     * index i.
     */
    private List tabTitles = new ArrayList();
    private List fragments = new ArrayList();

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applock_hotapps);
        // Fills toolbar, mTabLayout and AppViewPager; initToolbar and setupViewPager depend on
        // this.
        ButterFork.bind(this);
        initToolbar();
        setupViewPager();
    }

    private void initToolbar()
    {
        setSupportActionBar(this.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setTitle(R.string.app_hot_apps);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Replaces the default Up arrow with the app's return drawable.
            actionBar.setHomeAsUpIndicator(R.drawable.app_mode_return);
        }
    }

    /**
     * Incoming intents are deliberately ignored.
     */
    @Override
    protected void handleIntent(Intent intent) {}

    protected void onResume()
    {
        super.onResume();
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // Up closes the screen, and the item still reaches the superclass handler
                // afterward.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setupViewPager()
    {
        AppCenterFragment in_hotapps = new AppCenterFragment();
        in_hotapps.setKeys("hotapp", "hotappviewpager");
        AppCenterFragment in_hotgame = new AppCenterFragment();
        in_hotgame.setKeys("hotgame", "hotgameviewpager");
        AppCenterFragment in_theme = new AppCenterFragment();
        in_theme.setKeys("hottheme", "hotthemeviewpager");

        // Theme is added first so that the order matches the title list below.
        this.fragments.add(in_theme);
        this.fragments.add(in_hotapps);
        this.fragments.add(in_hotgame);

        this.tabTitles.add(getResources().getString(R.string.theme));
        this.tabTitles.add(getResources().getString(R.string.app_hot_tabapps));
        this.tabTitles.add(getResources().getString(R.string.app_hot_tabgames));

        FragmentAdapter pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), this.fragments, this.tabTitles);
        this.AppViewPager.setAdapter(pagerAdapter);
        this.mTabLayout.setupWithViewPager(this.AppViewPager);
        // After the pager link, the tabs are rebuilt from the adapter, whose titles come from
        // tabTitles.
        this.mTabLayout.setTabsFromPagerAdapter(pagerAdapter);
    }

    public void onBackPressed()
    {
        // finish is called before the superclass back handling, so the activity closes in any
        // case.
        finish();
        super.onBackPressed();
    }
}
