/*
 * Shows apps in sections in a RecyclerView, each section led by a header row, and toggles an app's
 * lock when its row is tapped. setSections flattens the sections into one position range and
 * records where each header sits. getItemViewType, getEntry and findSectionIndex map a position
 * back to a header or an entry through those starts. A tap goes to the presenter, then updates a
 * preference for one special package, sends a tracker event, shows a toast and rebinds every row.
 * Rows use the list or grid layout that listTypeFlag gives when their holder is created.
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

import com.ivy.test.themecatch.StorageUtil;
import com.valvatec.applock.R;
import com.valvatec.common.TrackerApi;
import com.valvatec.common.datatype.SBoolean;
import com.valvatec.data.Preference;
import com.valvatec.data.lock.AppEntity;
import com.valvatec.lock.presenter.AppLockPresenter;
import com.valvatec.lock.views.views.AnimationImageView;
import com.valvatec.lock.views.views.RecyclerScroller;

import java.util.ArrayList;

@SuppressWarnings({"unchecked", "WeakerAccess"}) public class AppLockListAdapter extends RecyclerView.Adapter {
	// Read on each holder creation; holders already made keep the layout they were inflated with.
	public final static SBoolean listTypeFlag = new SBoolean("listType", true);

	ArrayList<ArrayList<AppEntity>> sections;
	// Flat position of each section's header, ascending; filled by setSections.
	int[] sectionStarts;
	int itemCount;
	boolean isListType;
	AppLockPresenter presenter;
	RecyclerScroller scroller;
	Toast toast;

	boolean isDirty = false;
	// Indexed by section, so only the first three sections can show a title.
	private static final int[] headerTitles = new int[] {R.string.app_header_social, R.string.app_header_system, R.string.app_header_apps};
	LayoutInflater inflater;

	public AppLockListAdapter(Context context, RecyclerScroller scroller, AppLockPresenter presenter) {
		itemCount = 0;
		inflater = LayoutInflater.from(context);
		this.scroller = scroller;
		this.presenter = presenter;
	}

	@Override public int getItemViewType(int position) {

		int viewType = 2;
		// Starts ascend, so the scan stops at the first start past the position. With starts
		// [0,3,4], position 3 is a header (1), and position 5 passes every start and stays an
		// entry (2).
		for (int pos : sectionStarts) {
			if (position == pos) {
				viewType = 1;
				break;
			} else if (position < pos) {
				break;
			}
		}

		return viewType;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;

		// onBindViewHolder also reads isListType to pick how the lock icon is shown.
		isListType = listTypeFlag.getValue();

		if (viewType == 2) {
			View itemView = isListType ? inflater.inflate(R.layout.applock_list_it, parent, false)
					: inflater.inflate(R.layout.applock_grid_it, parent, false);
			final AppLockViewHolder appHolder = new AppLockViewHolder(itemView);
			appHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					// The position is read at click time, since the holder may have been rebound
					// since it was created. A tap before the next layout after a data change has
					// none and is ignored.
					int position = appHolder.getAdapterPosition();
					if (position == RecyclerView.NO_POSITION) return;

					AppEntity entity = getEntry(position);
					// entity.locked is read after toggleApp, so the preference, event and toast
					// use its value as it then stands.
					presenter.toggleApp(entity);

					// Cancels the previous toast so rapid taps show only the latest one.
					if (toast != null) toast.cancel();
					if(entity.packageName.equals("com.app.lock.screen")){
						if(entity.locked){
							Preference.getPrefs().edit().putBoolean("lock_screen", true).apply();
							StorageUtil.save();
						} else {
							Preference.getPrefs().edit().putBoolean("lock_screen", false).apply();
							StorageUtil.save();
						}
					}
					if (entity.locked) TrackerApi.getInstance().sendEventWithValue("应用锁界面", "锁定应用", entity.packageName, 1);
					else TrackerApi.getInstance().sendEventWithValue("应用锁界面", "解锁应用", entity.packageName, 1);
					toast = Toast.makeText(inflater.getContext(), inflater.getContext().getString(entity.locked ? R.string.lock_success : R.string.unlock_success, entity.label), Toast.LENGTH_SHORT);
					toast.show();
					notifyDataSetChanged();
				}
			});

			holder = appHolder;
		} else if (viewType == 1) {
			View itemView = isListType ? inflater.inflate(R.layout.applock_list_header, parent, false)
					: inflater.inflate(R.layout.applock_grid_header, parent, false);
			holder = new AppLockHeaderViewHolder(itemView);
		}

		// getItemViewType returns only 1 or 2, so holder is never left null.
		return holder;
	}

	private int findSectionIndex(int position) {

		// Only header positions match; any other position yields section 0.
		int sectionIndex = 0;
		for (int i = 0; i < sectionStarts.length; i++) {
			if (position == sectionStarts[i]) {
				sectionIndex = i;
				break;
			}
		}

		return sectionIndex;
	}

	public void refresh() {
		presenter.refresh();
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof AppLockHeaderViewHolder) {
			int sectionIndex = findSectionIndex(position);

			ArrayList<AppEntity> entities = sections.get(sectionIndex);
			// An empty section keeps its header position, but the header is hidden.
			if (entities.size() == 0) {
				((AppLockHeaderViewHolder) holder).header_line.setVisibility(View.GONE);
				((AppLockHeaderViewHolder) holder).header.setVisibility(View.GONE);
			} else {
				((AppLockHeaderViewHolder) holder).header_line.setVisibility(View.VISIBLE);
				((AppLockHeaderViewHolder) holder).header.setVisibility(View.VISIBLE);
				((AppLockHeaderViewHolder) holder).header.setText(headerTitles[sectionIndex]);
			}
		} else {
			AppEntity entity = getEntry(position);
			AppLockViewHolder appHolder = (AppLockViewHolder) holder;
			// The third argument is whether the scroller is idle.
			presenter.loadIcon(appHolder.iconView, entity.packageName, !scroller.isScrolling());

			if(entity.packageName.equals("com.app.lock.screen")){
				// This package gets a fixed drawable, set after the loadIcon call.
				appHolder.iconView.setImageResource(R.drawable.lock_screen);
			}
			appHolder.nameView.setText(entity.label);
			// List rows show lock state through the enabled flag; grid rows show or hide the lock
			// icon.
			if (isListType) {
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

	// Each section starts with a header row, so entries are offset by one
	public AppEntity getEntry(int position) {
		// Finds the first section starting after the position and indexes into the one before it,
		// minus one for its header; past the last start it uses the last section. With starts
		// [0,3,4], position 1 gives section 0 index 0 and position 6 gives section 2 index 1; a
		// header position would give index -1.
		for (int s = 1; s < sectionStarts.length; s++) {
			if (position < sectionStarts[s]) {
				return sections.get(s - 1).get(position - sectionStarts[s - 1] - 1);
			}
		}

		return sections.get(sectionStarts.length - 1).get(position - sectionStarts[sectionStarts.length - 1] - 1);
	}

	public void setSections(ArrayList<ArrayList<AppEntity>> sects) {
		sections = sects;
		int sectCount = sections.size();
		sectionStarts = new int[sectCount];
		itemCount = 0;
		// Each section takes its size plus one header slot: sizes [2,0,3] give starts [0,3,4] and
		// itemCount 8.
		for (int i = 0; i < sectCount; i++) {
			sectionStarts[i] = itemCount;
			itemCount = itemCount + sections.get(i).size() + 1;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return itemCount;
	}

	public static class AppLockViewHolder extends RecyclerView.ViewHolder {
		@Bind("applock_app_icon") AnimationImageView iconView;
		@Bind("applock_app_name") TextView nameView;
		@Bind("applock_lock_icon") ImageView lockView;

		public AppLockViewHolder(View itemView) {
			super(itemView);
			ButterFork.bind(this, itemView);
		}
	}

	public static class AppLockHeaderViewHolder extends RecyclerView.ViewHolder {
		@Bind("applock_app_header_name") TextView header;
		@Bind("applock_app_header_line") View header_line;

		public AppLockHeaderViewHolder(View itemView) {
			super(itemView);
			ButterFork.bind(this, itemView);
		}
	}
}
