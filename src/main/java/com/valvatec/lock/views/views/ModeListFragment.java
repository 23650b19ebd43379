package com.valvatec.lock.views.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valvatec.applock.R;
import com.valvatec.data.lock.ModeEntity;
import com.valvatec.lock.presenter.AppLockPresenter;
import com.valvatec.lock.presenter.AppLockUIController;
import com.valvatec.lock.views.adapters.ModeListAdapter;

import java.util.ArrayList;

/**
 * The one page of CreateNewModeActivity: a name for the new mode and the apps, listed unlocked,
 * whose taps lock them in the adapter's new mode. OK saves it under a name not yet taken and
 * closes the screen.
 */
public class ModeListFragment extends Fragment implements AppLockUIController {
    AppLockPresenter presenter;
    ModeListAdapter adapter;
    boolean requested;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.applock_mode_new, container, false);
        final EditText nameView = (EditText) v.findViewById(R.id.name);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.applock_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        presenter = new AppLockPresenter(this);
        adapter = new ModeListAdapter(getContext(), new RecyclerScroller(recyclerView, true), presenter);
        recyclerView.setAdapter(adapter);
        v.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = nameView.getText().toString().trim();
                if (name.length() > 0 && !presenter.isModeExists(name)) {
                    adapter.renameMode(name);
                    getActivity().finish();
                }
            }
        });
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.attach(getContext());
        // Asked once: the apps of an empty mode, so all show unlocked and later starts keep the taps.
        if (!requested) {
            requested = true;
            presenter.selectMode(new ModeEntity());
        }
    }

    @Override
    public void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }

    @Override
    public void showApps(ArrayList apps) {
        adapter.setGroups(apps);
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onReset() {
        adapter.notifyDataSetChanged();
    }
}
