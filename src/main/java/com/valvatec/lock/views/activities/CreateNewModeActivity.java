/*
 * Screen for creating a mode: a ViewPager with a single ModeListFragment page supplied through
 * FragmentAddAdapter, under a toolbar with an up button and the create_mode title.
 */
package com.valvatec.lock.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.valvatec.applock.R;
import com.valvatec.lock.BaseActivity;
import com.valvatec.lock.views.adapters.FragmentAddAdapter;
import com.valvatec.lock.views.views.ModeListFragment;

import java.util.ArrayList;
import java.util.List;

public class CreateNewModeActivity extends BaseActivity {

    private ViewPager viewPager;
    private Toolbar toolbar;
    /**
     * Passed to the adapter with no entries added.
     */
    private List titles = new ArrayList();
    private List fragments = new ArrayList();

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applock_mode_add);
        viewPager = (ViewPager) findViewById(R.id.mode_Viewpage);
        fragments.add(new ModeListFragment());
        FragmentAddAdapter adapter = new FragmentAddAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        toolbar = (Toolbar) findViewById(R.id.mode_toolbar);
        // Must follow the toolbar lookup above, since setupToolbar installs that field as the
        // action bar.
        setupToolbar();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.create_mode);
    }
}
