/*
 * Shows the installed apps as sectioned rows in a RecyclerView that can switch between a
 * one-column list and a four-column grid, with a search box that filters by label. An
 * AppLockPresenter is built in setupList and drives the view through the AppLockUIController
 * callbacks (onShow, onDismiss, showApps, onReset). The presenter is attached in onStart,
 * asked to load modes on every resume and detached in onDestroy. The full list is kept in appList,
 * and a filtered copy is rebuilt on each query change; both go to the same adapter. The static
 * listTypeFlag holds the list-or-grid choice, so it outlives the fragment and also sets which menu
 * option starts checked.
 */
package com.valvatec.lock.views.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.valvatec.applock.R;
import com.valvatec.common.TrackerApi;
import com.valvatec.common.datatype.SBoolean;
import com.valvatec.data.lock.AppEntity;
import com.valvatec.lock.presenter.AppLockPresenter;
import com.valvatec.lock.presenter.AppLockUIController;
import com.valvatec.lock.views.activities.ModeListActivity;
import com.valvatec.lock.views.adapters.AppLockListAdapter;

import java.util.ArrayList;

public class AppFragment extends Fragment implements SearchView.OnQueryTextListener, AppLockUIController {
    /**
     * Sections as delivered by showApps: each element is an ArrayList of AppEntity, and filterApps
     * keeps the same shape. Empty until the first showApps.
     */
    ArrayList appList = new ArrayList();
    ArrayList filteredList;
    AppLockPresenter presenter;
    private static final SBoolean appFragmentFlag = new SBoolean("_cplvv_af_f_", true);
    private RecyclerView recyclerView;
    AppLockListAdapter adapter;
    GridLayoutManager gridLayoutManager;
    /**
     * Kept from onCreateOptionsMenu so the search expand and collapse listener can hide and
     * restore them.
     */
    MenuItem searchItem, listItem, gridItem, unlockItem,modesItem;
    ProgressBar progressBar;
    /**
     * Set when the search view collapses, so the next text change restores the full list instead
     * of filtering; any text change clears it again.
     */
    boolean searchCollapsed = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View v = inflater.inflate(R.layout.applock_list, container, false);

        AppLockPresenter.checkUsagePermission(getActivity());
        recyclerView = (RecyclerView) v.findViewById(R.id.applock_listview);
        progressBar = (ProgressBar) v.findViewById(R.id.applock_loading_progress);
        setupList();
        return v;

    }

    /**
     * Needs recyclerView to be found first, since it sets the layout manager on it; a true
     * listTypeFlag means the linear list and false means the grid.
     */
    private void setupList() {
        presenter = new AppLockPresenter(this);
        if (AppLockListAdapter.listTypeFlag.getValue()) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            setGridLayout();
        }

        RecyclerScroller scrollListener = new RecyclerScroller(recyclerView, true);
        adapter = new AppLockListAdapter(getContext(), scrollListener, presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.attach(getContext());

    }

    @Override
    public void onDestroy() {
        presenter.detach();
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from ModeListActivity started from the menu.
        presenter.loadModes();
    }

    @Override
    public void onShow() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDismiss() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showApps(ArrayList apps) {
        appList = apps;
        // The null check covers a call made before setupList has built the adapter; appList is
        // stored anyway, so a later search or restore still uses it.
        if (adapter != null)
            adapter.setSections(appList);
    }

    @Override
    public void onReset() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.applock_menu, menu);
        searchItem = menu.findItem(R.id.action_search);
        listItem = menu.findItem(R.id.option_list);
        gridItem = menu.findItem(R.id.option_grid);
        unlockItem = menu.findItem(R.id.option_unlock);
        modesItem = menu.findItem(R.id.option_modes);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);

        // Expanding hides every other action so only the search field shows, and resets the
        // adapter to the full list; collapsing brings the actions back.
        MenuItemCompat.setOnActionExpandListener(searchItem,
                new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        gridItem.setVisible(false);
                        listItem.setVisible(false);
                        searchItem.setVisible(false);
                        unlockItem.setVisible(false);
                        modesItem.setVisible(false);
                        searchCollapsed = false;
                        adapter.setSections(appList);
                        return true;
                    }

                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        gridItem.setVisible(true);
                        listItem.setVisible(true);
                        searchItem.setVisible(true);
                        unlockItem.setVisible(true);
                        modesItem.setVisible(true);
                        adapter.setSections(appList);
                        // Set after restoring, so the next onQueryTextChange shows the full list
                        // rather than filtering by leftover text.
                        searchCollapsed = true;
                        return true;  // Return true to collapse action view
                    }
                });

        // Checks the option that matches the stored layout, so the menu agrees with what setupList
        // chose.
        if (AppLockListAdapter.listTypeFlag.getValue())
            menu.findItem(R.id.option_list).setChecked(true);
        else
            menu.findItem(R.id.option_grid).setChecked(true);

        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                // Each branch sends a tracker event with a fixed category and action, an empty
                // label and the value 1.
                TrackerApi.getInstance().sendEventWithValue("\u5e94\u7528\u9501\u754c\u9762", "\u641c\u7d22\u5e94\u7528", "", 1L);
                break;
            case R.id.option_list:
                // The choice is stored before the layout changes, so a recreated fragment and its
                // menu start in the same mode.
                AppLockListAdapter.listTypeFlag.setValue(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                item.setChecked(true);
                TrackerApi.getInstance().sendEventWithValue("\u5e94\u7528\u9501\u754c\u9762", "\u5217\u8868\u5f62\u5f0f", "", 1L);
                break;
            case R.id.option_grid:
                AppLockListAdapter.listTypeFlag.setValue(false);
                item.setChecked(true);
                setGridLayout();
                TrackerApi.getInstance().sendEventWithValue("\u5e94\u7528\u9501\u754c\u9762", "\u683c\u5b50\u5f62\u5f0f", "", 1L);
                break;

            case R.id.option_unlock:
                adapter.refresh();
                item.setChecked(true);
                TrackerApi.getInstance().sendEventWithValue("\u5e94\u7528\u9501\u754c\u9762", "\u89e3\u9501\u5168\u90e8\u5e94\u7528", "", 1L);
                break;
            case R.id.option_modes:
                TrackerApi.getInstance().sendEventWithValue("\u5e94\u7528\u9501\u754c\u9762", "\u6a21\u5f0f", "", 1L);
                Intent intent =new Intent(getContext(),ModeListActivity.class);
                // NEW_TASK is added because the intent is started from the fragment's context
                // rather than directly from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                item.setChecked(true);
                break;
            default:
                // Unhandled ids go to the superclass; every handled id falls through to return
                // true.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    void setGridLayout() {
        // Four spans per row. A view type 1 item returns 4 and fills a whole row, and a type 2
        // item returns 1, so four of them share a row.
        gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = adapter.getItemViewType(position);
                switch (viewType) {
                    case 1:
                        return 4;
                    case 2:
                        return 1;
                    default:
                        return -1;
                }
            }

        });
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default, since filtering already
        // happens on every change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (searchCollapsed) {
            adapter.setSections(appList);
            searchCollapsed = false;
        } else {
            searchCollapsed = false;
            filteredList = filterApps(appList, newText);
            adapter.setSections(filteredList);
        }
        return true;
    }

    /**
     * Builds a new list with as many sections as the input. Each section keeps only the entities
     * whose lowercased label contains the lowercased query. Empty sections are kept, and an empty
     * query keeps every entity. For example, the query "Ma" against Maps and Camera keeps both,
     * because "camera" contains "ma".
     */
    private ArrayList filterApps(ArrayList list, String query) {
        query = query.toLowerCase();
        ArrayList filteredApps = new ArrayList();

        for (int i = 0; i < list.size(); i++) {

            final ArrayList<AppEntity> sectionApps = (ArrayList<AppEntity>) list.get(i);
            ArrayList listSection = new ArrayList();

            for (AppEntity appEntity : sectionApps) {

                final String text = appEntity.label.toLowerCase();
                if (text.contains(query)) {
                    listSection.add(appEntity);
                }
            }
            filteredApps.add(listSection);

        }
        return filteredApps;
    }

}
