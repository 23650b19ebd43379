/*
 * Shows app groups as one flat RecyclerView list with a header row before each group.
 * headerPositions holds each header's adapter position, and every other position is mapped back to
 * a group and an index inside it, so item type, binding and clicks all depend on those positions
 * matching appGroups and itemCount. The listType setting picks list or grid layouts when holders
 * are created. Tapping an app toggles its lock through the presenter, shows a toast and rebinds
 * every row.
 */
package com.valvatec.lock.views.adapters;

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
import com.valvatec.lock.presenter.AppLockPresenter;
import com.valvatec.lock.views.views.AnimationImageView;
import com.valvatec.lock.views.views.RecyclerScroller;

import java.util.ArrayList;

public class AppLockModeAdapter extends RecyclerView.Adapter {

    /**
     * Shared setting keyed "listType"; a true value selects the list layouts, false the grid
     * layouts.
     */
    public static final SBoolean listTypeSetting = new SBoolean("listType", true);

    LayoutInflater inflater;
    ArrayList<ArrayList<AppEntity>> appGroups;
    /**
     * Ascending adapter positions of the group headers, one per group in appGroups order.
     */
    int[] headerPositions;
    /**
     * Returned as-is by getItemCount, so it must cover the header rows plus the apps of all
     * groups, or binding indexes past the end of a group.
     */
    int itemCount;
    AppLockPresenter presenter;
    RecyclerScroller scroller;
    /**
     * Refreshed on each onCreateViewHolder and read by onBindViewHolder to choose how the lock
     * state is shown.
     */
    boolean listMode;
    /**
     * Kept so a new tap cancels the previous message before showing its own.
     */
    Toast toast;

    /**
     * One header title per group, indexed by the header's slot in headerPositions.
     */
    private final static int[] headerStringIds = new int[]{R.string.app_header_social, R.string.app_header_system, R.string.app_header_apps};

    // 1 = group header, 2 = app item
    @Override
    public int getItemViewType(int position) {

        // Any position that matches no header is an app row.
        int viewType = 2;
        for (int headerPos : headerPositions) {
            if (position == headerPos) {
                viewType = 1;
                break;
            }
            // Positions ascend, so once a header lies beyond this position no later one can match;
            // with headers {0, 3, 7}, position 5 stops at 7 and stays type 2.
            if (position < headerPos) break;
        }
        return viewType;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // The setting is read at creation time, so a changed value applies to holders created
        // afterwards.
        listMode = listTypeSetting.getValue();
        if (viewType == 2) {
            View view = listMode ? inflater.inflate(R.layout.applock_list_it, parent,
                    false) : inflater.inflate(R.layout.applock_grid_it, parent,
                    false);
            final AppLockViewHolder holder = new AppLockViewHolder(view);
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Taken at click time because the holder may have been rebound to another row
                    // since creation. A tap before the next layout after a data change has none
                    // and is ignored.
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    AppEntity app = getAppEntity(position);
                    presenter.toggleApp(app);
                    if (toast != null) toast.cancel();
                    // app.locked is read after toggleApp, and picks the lock or unlock message
                    // with the app's label filled in.
                    toast = Toast.makeText(inflater.getContext(),
                            inflater.getContext().getString(app.locked ? R.string.lock_success : R.string.unlock_success, app.label), Toast.LENGTH_SHORT);
                    toast.show();
                    // Rebinds every row so the lock indicator reflects the new state.
                    AppLockModeAdapter.this.notifyDataSetChanged();
                }
            });
            viewHolder = holder;
        } else {
            View view = listMode ? inflater.inflate(
                    R.layout.applock_list_header, parent, false) : inflater.inflate(
                    R.layout.applock_grid_header, parent, false);
            final AppLockHeaderViewHolder holder = new AppLockHeaderViewHolder(view);
            holder.getAdapterPosition();
            viewHolder = holder;
        }
        return viewHolder;
    }

    /**
     * Returns the header's slot for a position, or 0 when no header sits there; with headers {0,
     * 3, 7}, position 7 gives 2.
     */
    private int findHeaderIndex(int position) {
        for (int i = 0; i < headerPositions.length; ++i) {
            if (position == headerPositions[i]) return i;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AppLockHeaderViewHolder) {
            final int index = findHeaderIndex(position);

            // An empty group hides both its title and line, so it shows no visible header.
            if (appGroups.get(index).size() == 0) {
                ((AppLockHeaderViewHolder) holder).header_line.setVisibility(View.GONE);
                ((AppLockHeaderViewHolder) holder).header.setVisibility(View.GONE);
            } else {
                ((AppLockHeaderViewHolder) holder).header_line.setVisibility(View.VISIBLE);
                ((AppLockHeaderViewHolder) holder).header.setVisibility(View.VISIBLE);
                ((AppLockHeaderViewHolder) holder).header.setText(headerStringIds[findHeaderIndex(position)]);
            }
        } else {
            final AppEntity app = getAppEntity(position);
            AppLockViewHolder viewHolder = (AppLockViewHolder) holder;

            // The last argument is true only while the list is not scrolling.
            presenter.loadIcon(viewHolder.iconView, app.packageName, !scroller.isScrolling());
            viewHolder.nameView.setText(app.label);

            // List rows show the lock state through the icon's enabled state; grid rows show the
            // icon only for locked apps.
            if (listMode) {
                viewHolder.lockView.setEnabled(app.locked);
            } else {
                if (app.locked) {
                    viewHolder.lockView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.lockView.setVisibility(View.GONE);
                }
            }
        }
    }

    // Maps an adapter position to the app in the group that follows the nearest preceding header
    public AppEntity getAppEntity(int position) {
        // With headers {0, 3, 7}, position 5 fails 5 < 3, then passes 5 < 7, giving group 1 and
        // index 5 - 3 - 1 = 1.
        int i = 1;
        while (i < headerPositions.length) {
            if (position < headerPositions[i]) {
                return appGroups.get(i - 1).get(position - headerPositions[i - 1] - 1);
            } else {
                i++;
            }
        }
        // Positions past the last header fall to the last group; position 9 gives group 2, index 9
        // - 7 - 1 = 1.
        return appGroups.get(headerPositions.length - 1).get(position - headerPositions[headerPositions.length - 1] - 1);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Holder for app rows; ButterFork fills the annotated fields from the views with the named
     * ids.
     */
    public static class AppLockViewHolder extends RecyclerView.ViewHolder {
        @Bind("applock_app_icon")
        AnimationImageView iconView;

        @Bind("applock_app_name")
        TextView nameView;

        @Bind("applock_lock_icon")
        ImageView lockView;

        public AppLockViewHolder(View view) {
            super(view);

            ButterFork.bind(this, view);
        }
    }

    /**
     * Holder for group headers, filled the same way with the title and divider line.
     */
    public static class AppLockHeaderViewHolder extends RecyclerView.ViewHolder {
        @Bind("applock_app_header_name")
        TextView header;

        @Bind("applock_app_header_line")
        View header_line;

        public AppLockHeaderViewHolder(View view) {
            super(view);

            ButterFork.bind(this, view);
        }
    }
}
