/*
 * Shows a lock mode's apps as a RecyclerView list or grid split into titled groups. setGroups
 * takes a list of app lists and lays them out flat: each group gets one header row followed by one
 * row per app, and groupStarts records every header's position. getItemViewType, onBindViewHolder
 * and getEntity each map a position back to a group through groupStarts, so setGroups must run
 * before rows are requested. Tapping an app row asks the presenter to toggle that app in the
 * adapter's mode, shows a short message and rebinds every row.
 */
package com.valvatec.lock.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterfork.Bind;
import butterfork.ButterFork;

import com.valvatec.applock.R;
import com.valvatec.common.datatype.SBoolean;
import com.valvatec.data.lock.AppEntity;
import com.valvatec.data.lock.ModeEntity;
import com.valvatec.lock.presenter.AppLockPresenter;
import com.valvatec.lock.views.views.AnimationImageView;
import com.valvatec.lock.views.views.RecyclerScroller;

import java.util.ArrayList;

public class ModeListAdapter extends RecyclerView.Adapter {

    int itemCount = 0;
    /**
     * Each element is a list of AppEntity, and group i's header shows headerTitles[i].
     */
    ArrayList groups;
    ModeEntity modeEntity = new ModeEntity();
    // Adapter position of each group's header row
    int[] groupStarts;
    /**
     * Layout choice read from listTypeSwitch at the last holder creation; binding uses it to style
     * the lock icon.
     */
    boolean listMode;

    LayoutInflater inflater;

    public static final SBoolean listTypeSwitch = new SBoolean("listType", true);
    private static final int[] headerTitles = new int[]{
            R.string.app_header_social,
            R.string.app_header_system,
            R.string.app_header_apps
    };
    /**
     * Last message shown, kept so a new tap can cancel it before showing its own.
     */
    Toast toast;
    RecyclerScroller scroller;
    AppLockPresenter presenter;

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a header and 2 an app row; because starts ascend, the scan stops at the first
        // start past the position. With starts 0, 3 and 4, position 4 matches a start and is a
        // header, while 2 stops at 3 and is an app row.
        for (int start : groupStarts) {
            if (position == start) {
                return 1;
            }
            if (position < start)
                break;
        }
        return 2;
    }

    public static class AppLockViewHolder extends RecyclerView.ViewHolder {

        @Bind("applock_app_icon")
        AnimationImageView iconView;
        @Bind("applock_app_name")
        TextView nameView;
        @Bind("applock_lock_icon")
        ImageView lockView;

        public AppLockViewHolder(View itemView) {
            super(itemView);
            ButterFork.bind(this, itemView);
        }
    }

    public static class AppLockHeaderViewHolder extends RecyclerView.ViewHolder {
        @Bind("applock_app_header_name")
        TextView header;
        @Bind("applock_app_header_line")
        View header_line;

        public AppLockHeaderViewHolder(View itemView) {
            super(itemView);
            ButterFork.bind(this, itemView);
        }
    }

    public ModeListAdapter(Context context, RecyclerScroller scroller, AppLockPresenter presenter) {
        this.inflater = LayoutInflater.from(context);
        this.scroller = scroller;
        this.presenter = presenter;
    }

    /**
     * Changes the name on the adapter's own mode entity and hands the whole entity to the
     * presenter to save.
     */
    public void renameMode(String name) {
        modeEntity.name = name;
        presenter.saveMode(modeEntity);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder holder;
        // The switch is read for each new holder, so holders made after it changes use the other
        // layout pair.
        listMode = listTypeSwitch.getValue();
        if (type == 2) {
            View v = listMode ? inflater.inflate(R.layout.applock_list_it, parent, false) : inflater.inflate(R.layout.applock_grid_it, parent, false);
            final AppLockViewHolder appHolder = new AppLockViewHolder(v);
            appHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, not at creation, because the holder is
                    // reused for other rows.
                    int pos = appHolder.getAdapterPosition();
                    final AppEntity entity = getEntity(pos);
                    presenter.toggleAppInMode(modeEntity, entity);
                    if (toast != null)
                        toast.cancel();
                    // The message is picked from entity.locked as it stands after the toggle call,
                    // with the app's label filled in.
                    toast = Toast.makeText(inflater.getContext(), inflater.getContext().getString(entity.locked ? R.string.lock_success : R.string.unlock_success, entity.label), Toast.LENGTH_SHORT);
                    toast.show();
                    notifyDataSetChanged();
                }
            });
            holder = appHolder;
        } else {
            View v = listMode ? inflater.inflate(R.layout.applock_list_header, parent, false) : inflater.inflate(R.layout.applock_grid_header, parent, false);
            final AppLockHeaderViewHolder headerHolder = new AppLockHeaderViewHolder(v);
            int pos = headerHolder.getAdapterPosition();
            holder = headerHolder;
        }
        return holder;
    }

    /**
     * Returns the group whose header sits at pos, or 0 when pos is no header start.
     */
    private int findGroupIndex(int pos) {
        for (int i = 0; i < groupStarts.length; i++) {
            if (pos == groupStarts[i])
                return i;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        if (holder instanceof ModeListAdapter.AppLockHeaderViewHolder) {
            int groupIndex = findGroupIndex(pos);
            ArrayList group = (ArrayList) groups.get(groupIndex);
            // An empty group keeps its header row but hides the title and line, so it shows
            // nothing.
            if (group.size() == 0) {
                ((AppLockHeaderViewHolder) holder).header_line.setVisibility(View.GONE);
                ((AppLockHeaderViewHolder) holder).header.setVisibility(View.GONE);
            } else {
                ((AppLockHeaderViewHolder) holder).header_line.setVisibility(View.VISIBLE);
                ((AppLockHeaderViewHolder) holder).header.setVisibility(View.VISIBLE);
                ((AppLockHeaderViewHolder) holder).header.setText(headerTitles[findGroupIndex(pos)]);
            }
        } else {
            final AppEntity entity = getEntity(pos);
            AppLockViewHolder appHolder = (AppLockViewHolder) holder;
            presenter.loadIcon(appHolder.iconView, entity.packageName, !scroller.isScrolling());
            appHolder.nameView.setText(entity.label);
            // List rows keep the lock icon and switch its enabled state; grid rows show it only
            // for locked apps.
            if (listMode) {
                appHolder.lockView.setEnabled(entity.locked);
            } else {
                if (entity.locked) {
                    appHolder.lockView.setVisibility(View.VISIBLE);
                } else {
                    appHolder.lockView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The app belongs to the group before the first start past pos, one index past that group's
     * header. With starts 0, 3, 4: pos 2 gives group 0 item 1; pos 6 passes every start and gives
     * last group item 6 - 4 - 1 = 1.
     */
    public AppEntity getEntity(int pos) {
        for (int i = 1; i < groupStarts.length; i++) {
            if (pos < groupStarts[i]) {
                ArrayList<AppEntity> group = (ArrayList) groups.get(i - 1);
                return group.get(pos - groupStarts[i - 1] - 1);
            }
        }
        ArrayList<AppEntity> group = (ArrayList) groups.get(groupStarts.length - 1);
        return group.get(pos - groupStarts[groupStarts.length - 1] - 1);
    }

    public void setGroups(ArrayList groups) {
        this.groups = groups;
        int groupCount = groups.size();
        groupStarts = new int[groupCount];
        itemCount = 0;
        // Each group takes one header row followed by its items
        for (int i = 0; i < groupCount; i++) {
            groupStarts[i] = itemCount;
            // With group sizes 2, 0 and 3, starts become 0, 3 and 4 and itemCount becomes 8.
            itemCount += (1 + ((ArrayList) groups.get(i)).size());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }
}
