/*
 * Shows the list of lock modes, lets the user pick one, and opens the screen that creates a new
 * mode. ModePresenter hands the loaded modes back through showModes, which stores them in the
 * static modes list and pushes them into the static adapter. The presenter is attached in onStart
 * and asked to reload in onResume and after every new selection. It is detached in onDestroy
 * before the adapter releases its resources. Row taps index straight into modes, so the list must
 * have arrived through showModes before a tap lands.
 */
package com.valvatec.lock.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterfork.Bind;
import butterfork.ButterFork;

import com.valvatec.applock.R;
import com.valvatec.data.lock.ModeEntity;
import com.valvatec.lock.BaseActivity;
import com.valvatec.lock.presenter.ModePresenter;
import com.valvatec.lock.presenter.ModeUIController;
import com.valvatec.lock.views.adapters.ListModesAdapter;

import java.util.ArrayList;

public class ModeListActivity extends BaseActivity implements ModeUIController {

    /**
     * Static, so the adapter and the mode list outlive this instance and are replaced each time
     * onCreate runs.
     */
    public static ListModesAdapter adapter;
    public static ArrayList modes;
    ModePresenter presenter;
    int selectedPosition = -1;
    @Bind("mode_toolbar")
    Toolbar toolbars;
    @Bind("listview_mode_id")
    ListView listView;
    private LayoutInflater inflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applock_app_mode);
        ButterFork.bind(this);
        setupToolbar();
        presenter = new ModePresenter(this);
        // The adapter exists before setupListeners gives it to the list view, so the null checks
        // in showModes and onReset pass once onCreate has run.
        adapter = new ListModesAdapter(this, presenter);
        setupListeners();
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected void handleIntent(Intent intent) {
    }

    private void setupToolbar() {
        setSupportActionBar(toolbars);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.app_mode_return);
        getSupportActionBar().setTitle(R.string.lock_mode);
    }

    private void setupListeners() {
        LinearLayout addMode = (LinearLayout) findViewById(R.id.addmode);
        addMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ModeListActivity.this, CreateNewModeActivity.class);
                startActivity(intent);

            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the row already recorded in selectedPosition is ignored, so choosing
                // the current mode again does not call the presenter.
                if (selectedPosition != position) {
                    selectedPosition = position;
                    ModeEntity mode = (ModeEntity) modes.get(position);
                    final String modeName = mode.name;

                    presenter.selectMode(mode);

                    Toast.makeText(ModeListActivity.this, modeName + " " + getResources().getString(R.string.mode_add_select), Toast.LENGTH_SHORT).show();

                    // After the mode is switched the presenter reloads, and the adapter is
                    // refreshed with the modes list as it stands at this point.
                    presenter.reload();
                    adapter.refreshModes(modes);

                }
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        // Home finishes the activity but still falls through to the superclass handler, whose
        // result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.attach(this);

    }

    @Override
    public void onDestroy() {
        // The presenter is detached before the adapter frees its resources and before the activity
        // itself is torn down.
        presenter.detach();
        if (adapter != null) adapter.releaseResources();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        presenter.reload();
    }


    @Override
    public void showModes(ArrayList modes) {

        // This writes the static field, so any other code that reads modes sees this list.
        this.modes = modes;

        if (adapter != null) {
            adapter.refreshModes(modes);
        }

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onDismiss() {

    }


    @Override
    public void onReset() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

}
