/*
 * Shows the folders of a file vault as a list and opens a folder's file list when a row is tapped.
 * CommonFilePresenter drives it through the CommonFileUIController callbacks. It is attached in
 * onStart, refreshed in onResume and detached in onStop, and it reports back through showFolders,
 * showFolder, onShow and onDismiss. showFolders keeps the folders it shows so that a click
 * position maps back to a Folder. Rows reuse CommonViewHolder, which stores itself as the row
 * view's tag.
 */
package com.valvatec.lock.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterfork.Bind;
import butterfork.ButterFork;
import butterfork.OnClick;
import butterfork.OnItemClick;

import com.valvatec.applock.R;
import com.valvatec.data.media.Folder;
import com.valvatec.lock.BaseActivity;
import com.valvatec.lock.presenter.CommonFilePresenter;
import com.valvatec.lock.presenter.CommonFileUIController;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.util.ArrayList;

public class SafeFileActivity extends BaseActivity implements CommonFileUIController {
	
	@Bind("common_file_list")
	ListView listView;
	@Bind("progressbar")
	View loading;
	@Bind("common_file_empty_dir")
	View emptyTip;
	@Bind("addvault")
	ImageButton addVault;
	@Bind("toolbar")
	Toolbar toolbar;
	@Bind("file_vault_empty")
	LinearLayout vaultEmpty;

	/**
	 * Read only in getView, which shows a row's bg overlay when its position is true; missing
	 * positions count as false.
	 */
	SparseBooleanArray checkedItems = new SparseBooleanArray();

	ArrayList files;
	/**
	 * Holds the array from the last non-empty showFolders call, so click positions line up with
	 * the adapter rows built from the same array.
	 */
	private Folder[] folders;
	private CommonFilePresenter presenter;

    @OnClick("addvault")
	public void onBottomAction(View v) {
		// Only the addvault id is handled, and it opens CommonFileActivity with false; any other
		// id does nothing.
		switch (v.getId()) {
		case R.id.addvault:
			CommonFileActivity.start(this, false);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ButterFork.bind, which looks the views up in it, and
		// binding must finish before listView and toolbar are used below.
		setContentView(R.layout.safe_folder);
        ButterFork.bind(this);
		presenter = new CommonFilePresenter(this);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		setupActionBar();
	}

	@Override
	protected void handleIntent(Intent intent) {

	}

	private void setupActionBar() {
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(R.string.file_vault_all);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.app_mode_return);
	}

	@OnItemClick("common_file_list")
	public void onFileListClicked(int pos, View view) {
		// pos is the adapter position, which indexes the same array the adapter was built from.
		Folder folder = folders[pos];
		SafeFileListActivity.start(this, folder.path, folder.name);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, after onStart has attached the presenter, so the list is reloaded
		// each time the screen comes back.
		presenter.refresh();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		presenter.attach(this);
	}
	@Override
	public void onStop() {
		super.onStop();
		presenter.detach();
	}

	@Override
	public void showProgress() {

	}

	@Override
	public void updateProgress(int total, int progress) {

	}

	@Override
	public void hideProgress() {

	}

	@Override
	public void showFolders(Folder... folders) {
		// With zero folders the empty layout is shown and the adapter is removed, leaving no rows
		// to click. The folders field is left unchanged in that case.
		if(folders.length == 0) {
			vaultEmpty.setVisibility(View.VISIBLE);
			listView.setAdapter(null);
		}else {
			vaultEmpty.setVisibility(View.GONE);
			this.folders = folders;
			// Inside the adapter, folders refers to the captured parameter, not the field. With 3
			// folders, getCount returns 3 and getView reads folders[0..2].
			listView.setAdapter(new BaseAdapter() {

				@Override
				public int getCount() {
					return folders == null ? 0 : folders.length;
				}

				@Override
				public Object getItem(int position) {
					// Returns the position itself rather than the Folder.
					return position;
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					CommonViewHolder holder;
					// A new row is inflated, bound, tagged and auto-sized once. A recycled row
					// gets its holder back from the tag that the CommonViewHolder constructor set.
					if (convertView == null) {
						convertView = getLayoutInflater().inflate(R.layout.common_file_it, parent, false);
						holder = new CommonViewHolder(convertView);
						AutoUtils.autoSize(convertView);
					} else {
						holder = (CommonViewHolder) convertView.getTag();
					}
					Folder folder = folders[position];
					holder.icon.setBackgroundResource(R.drawable.file_folder);
					holder.name.setText(folder.name);
					if (checkedItems.get(position, false)) {
						holder.bg.setVisibility(View.VISIBLE);
					} else {
						holder.bg.setVisibility(View.GONE);
					}
					return convertView;
				}
			});
		}
	}


	@Override
	public void showFolder(Folder folder) {
		// Keeps only the folder's files list; nothing on screen changes.
		this.files = folder.files;
	}

	@Override
	public void showFiles(File... files) {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The toolbar's home-as-up button closes this screen.
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onShow() {
		// onShow and onDismiss show and hide the progress bar for the presenter's loading work.
		loading.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDismiss() {
		loading.setVisibility(View.GONE);
	}

	@Override
	public void onReset() {
	}

	public static class CommonViewHolder {

		@Bind("common_file_icon")
		View icon;
		@Bind("common_file_name")
		TextView name;
		@Bind("common_file_bg")
		View bg;

		/**
		 * Setting the tag here is what lets getView fetch this holder again when the row view is
		 * recycled.
		 */
		public CommonViewHolder(View v) {
			ButterFork.bind(this, v);
			v.setTag(this);
		}

	}
}
