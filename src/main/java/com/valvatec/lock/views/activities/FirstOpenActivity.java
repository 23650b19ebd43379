/*
 * Shows the first-run list of apps and locks them before the user moves on to setting a password.
 * The presenter is created in onCreate, attached in onStart, asked to load in onResume and
 * detached in onDestroy. It calls back showApps with grouped lists, and onShow and onDismiss
 * toggle the progress bar. showApps locks the unlocked apps in the groups it reads, merges them
 * and hands them to the adapter.
 */
package com.valvatec.lock.views.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterfork.ButterFork;

import com.valvatec.applock.R;
import com.valvatec.data.lock.AppEntity;
import com.valvatec.lock.presenter.AppLockPresenter;
import com.valvatec.lock.presenter.AppLockUIController;
import com.valvatec.lock.views.adapters.firstOpenAdapter;

import java.util.ArrayList;

public class FirstOpenActivity extends Activity implements AppLockUIController {
    AppLockPresenter presenter;
    firstOpenAdapter adapter;
    ListView listView;
    ArrayList recommendedApps;
    ArrayList apps;
    /**
     * Static reference, set in onCreate to the latest instance.
     */
    static FirstOpenActivity instance;
    ProgressBar loadingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ftl);
        ButterFork.bind(this);
        loadingBar = (ProgressBar) findViewById(R.id.applock_loading_progress);
        instance = this;
        presenter = new AppLockPresenter(this);
        adapter = new firstOpenAdapter(this, presenter);
        LayoutInflater inflater = getLayoutInflater();
        View header = inflater.inflate(R.layout.fltheader, null, false);
        Button nextButton = (Button) findViewById(R.id.next);
        listView = (ListView) findViewById(R.id.abs_list);
        // The header is not selectable, so it takes no clicks as a list item.
        listView.addHeaderView(header, null, false);
        listView.setAdapter(adapter);
        nextButton.setOnClickListener(new FirstOpenActivity$1(this));
    }

    @Override
    protected void onStart() {
        presenter.attach(this);
        super.onStart();
    }

    @Override
    protected void onResume() {
        // Loading in onResume repeats the query each time the screen returns.
        presenter.loadModes();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }

    @Override
    public void showApps(ArrayList apps) {
        // The presenter delivers AppMaster's groups: recommended (0), system (1), other apps (2).
        recommendedApps = (ArrayList) apps.get(0);
        this.apps = (ArrayList) apps.get(2);
        // Each app is toggled only while its locked flag is false, so entries already locked are
        // left as they are.
        if (adapter != null) {
            for (int i = 0; i < this.apps.size(); i++)//锁住所有app
                if (!((AppEntity) this.apps.get(i)).locked)//如果没锁住就锁住
                    presenter.toggleApp((AppEntity) this.apps.get(i));
            if (recommendedApps.size() != 0) {
                for (int j = 0; j < recommendedApps.size(); j++)//锁住所有推荐app
                    if (!((AppEntity) recommendedApps.get(j)).locked)//如果没锁住就锁住
                        presenter.toggleApp((AppEntity) recommendedApps.get(j));
                // Recommended apps are appended after the other apps, so the adapter lists them
                // last; the group at index 1 is never read.
                this.apps.addAll(recommendedApps);
            }
            adapter.setEntities(this.apps);
        }
    }

    @Override
    public void onShow() {
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDismiss() {
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onReset() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
