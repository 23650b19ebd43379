/*
 * Lists the entries of a directory under a configured root, lets the user move into folders and
 * back, and in an edit mode lets them select entries whose files are handed to CommonFilePresenter
 * for hiding. The presenter answers through the CommonFileUIController callbacks: showFiles
 * replaces the array the list adapter reads, and showProgress, updateProgress and hideProgress
 * drive a modal dialog. Selection lives in selectedItems, keyed by list position, together with
 * selectedCount. enterEditMode resets both. The options menu must exist before either mode method
 * runs, since both dereference optionsMenu.
 */
package com.valvatec.lock.views.views;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterfork.Bind;
import butterfork.ButterFork;
import butterfork.OnClick;
import butterfork.OnItemClick;
import butterfork.OnItemLongClick;

import com.valvatec.applock.R;
import com.valvatec.data.Configure;
import com.valvatec.data.media.Folder;
import com.valvatec.lock.presenter.CommonFilePresenter;
import com.valvatec.lock.presenter.CommonFileUIController;
import com.valvatec.lock.presenter.TitleCallback;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommonFileFragment extends BaseFragment implements CommonFileUIController {

    CommonFilePresenter presenter;

    /**
     * The directory currently listed. onResume, onReset and back navigation reload from it.
     */
    private File currentDir;

    private ProgressDialog progressDialog;

    @Bind("common_file_list")
    ListView listView;

    @Bind("progressbar")
    View loading;

    @Bind("common_file_empty_dir")
    View emptyTip;

    /**
     * Entries last delivered by showFiles. It is null until the first delivery, which getCount
     * treats as an empty list.
     */
    File[] files;
    SparseBooleanArray selectedItems = new SparseBooleanArray();

    private boolean isEditMode;

    private Menu optionsMenu;

    /**
     * Count of positions flagged true, kept by toggleSelection and the select-all branch and
     * compared with files.length to pick the select-all icon.
     */
    private int selectedCount;

    @Bind("commontaction")
    ImageButton hideButton;

    @Bind("select_all")
    ImageButton selectAll;

    @Bind("bottom_toolbar")
    View bottomToolbar;

    @OnClick({"select_all", "commontaction"})
    public void onBottomAction(View v) {
        switch (v.getId()) {
            case R.id.select_all:
                // Select-all acts as a toggle. With 5 files and selectedCount 5 it empties the
                // selection; otherwise it flags positions 0 to 4 and sets the count to 5.
                if (selectedCount == files.length) {
                    selectedItems.clear();
                    selectedCount = 0;
                    selectAll.setImageResource(R.drawable.photo_select_all);
                } else {
                    selectAll.setImageResource(R.drawable.photo_reversion_select);
                    selectedCount = files.length;
                    for (int i = 0; i < files.length; i++) {
                        selectedItems.put(i, true);
                    }
                }
                updateHideButton(selectedCount);
                ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                break;
            case R.id.commontaction:
                ArrayList<File> tempFiles = new ArrayList<>();
                // Because the loop walks from the last position down, tempFiles holds the selected
                // entries in reverse display order.
                for (int i = files.length - 1; i >= 0; i--) {
                    if (selectedItems.get(i)) {
                        File file = files[i];
                        if (file.isDirectory()) {
                            // a selected folder contributes its visible files, not its subfolders;
                            // one that cannot be read contributes none
                            File[] children = file.listFiles(new FileFilter() {
                                @Override
                                public boolean accept(File pathname) {
                                    return !pathname.isHidden() && !pathname.isDirectory();
                                }
                            });
                            if (children != null) tempFiles.addAll(Arrays.asList(children));
                        } else {
                            tempFiles.add(file);
                        }
                    }
                }
                // Only a non-empty batch reaches the presenter. The selection is cleared, then
                // edit mode ends.
                if (tempFiles.size() > 0) {
                    selectedItems.clear();
                    presenter.hideFiles(tempFiles);
                    exitEditMode();
                } else {
                    Log.e("haha", "cff-1");
                }
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new CommonFilePresenter(this);
        // Browsing starts at the configured root; handlesBackPress compares against the same path
        // to decide when to stop climbing.
        currentDir = new File(Configure.rootDir);
    }

    @Override
    public void showFolders(Folder... media) {

    }

    @Override
    public void showFiles(File... files) {
        // The adapter reads this array directly, so it must be assigned before
        // notifyDataSetChanged for the list to show the new entries.
        this.files = files;
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
        if (files.length == 0) {
            emptyTip.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyTip.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showFolder(Folder media) {

    }

    @Override
    public void showProgress() {
        // Each call builds a new dialog. hideProgress and updateProgressWithTitle act on the
        // latest one, so showProgress must run before them.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle(getString(R.string.app_progressdialog_processing));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        // The null listener only makes the negative button exist. The real handler is attached
        // after show(), once getButton can return the button. Replacing the button's own click
        // listener also stops the dialog from closing by itself on tap.
        progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getString(R.string.mode_add_cancel), (DialogInterface.OnClickListener) null);
        progressDialog.show();
        progressDialog.getButton(ProgressDialog.BUTTON_NEGATIVE).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling stops the presenter's work and leaves edit mode.
                presenter.stopLoading();
                exitEditMode();
            }
        });
    }

    @Override
    public void updateProgress(int max, int progress) {
        // Each update also replaces the dialog title with the refreshing text.
        updateProgressWithTitle(max, progress, getResources().getString(R.string
                .app_progressdialog_refreshing));
    }

    @Override
    public void hideProgress() {
        progressDialog.dismiss();
    }

    @Override
    public void onShow() {
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDismiss() {
        loading.setVisibility(View.GONE);
    }

    @Override
    public void onReset() {
        presenter.importFile(currentDir);
    }

    @OnItemClick("common_file_list")
    public void onFileListClicked(int pos, View v) {
        // In edit mode a tap toggles that row's selection. Otherwise only folders respond, by
        // opening; taps on plain files do nothing.
        if (isEditMode) {
            toggleSelection(pos);
            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
        } else {
            File file = files[pos];
            if (file.isDirectory()) {
                ((TitleCallback) getActivity()).setTitleText(file.getName());
                // currentDir is updated before loading, so a later back press climbs from the
                // folder just opened.
                currentDir = file;
                presenter.importFile(file);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @OnItemLongClick("common_file_list")
    public boolean onFileListLongClicked(int pos, View v) {
        // A long press always starts a fresh edit mode, dropping any earlier selection, then
        // selects the pressed row.
        enterEditMode();
        toggleSelection(pos);
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
        return true;
    }

    public void toggleSelection(int pos) {
        // Unset positions count as unselected. The count moves by one per toggle: with 3 files,
        // toggling 0, 1 and 2 reaches 3 and switches to the deselect icon, and toggling 1 again
        // drops it to 2 and restores the select-all icon.
        boolean newState = !selectedItems.get(pos, false);
        selectedItems.put(pos, newState);
        if (newState) {
            selectedCount++;
        } else {
            selectedCount--;
        }
        if (selectedCount == files.length) {
            selectAll.setImageResource(R.drawable.photo_reversion_select);
        } else {
            selectAll.setImageResource(R.drawable.photo_select_all);
        }
        updateHideButton(selectedCount);
    }

    private void enterEditMode() {
        selectedCount = 0;
        selectedItems.clear();
        // optionsMenu must already be set by onCreateOptionsMenu. The edit item is hidden while
        // the bottom toolbar is visible.
        optionsMenu.findItem(R.id.file_edit).setVisible(false);
        bottomToolbar.setVisibility(View.VISIBLE);
        isEditMode = true;
        updateHideButton(selectedCount);
    }

    /**
     * Runs after hiding files, on dialog cancel and on back press. It clears the flags but not
     * selectedCount, which the next enterEditMode resets.
     */
    final void exitEditMode() {
        bottomToolbar.setVisibility(View.GONE);
        optionsMenu.findItem(R.id.file_edit).setVisible(true);
        selectAll.setImageResource(R.drawable.photo_select_all);
        isEditMode = false;
        selectedItems.clear();
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requests the options menu so that onCreateOptionsMenu sets optionsMenu.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.common_file_list, container, false);
        // Binding must come before setAdapter, since listView is null until then.
        ButterFork.bind(this, view);

        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return files == null ? 0 : files.length;
            }

            @Override
            public Object getItem(int position) {
                // getItem and getItemId both return the position; callers index files themselves.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                CommonViewHolder holder = null;
                // A newly inflated row gets a holder that stores itself as the view's tag, and
                // recycled rows read it back from that tag. autoSize runs only on new rows.
                if (convertView == null) {
                    convertView = getLayoutInflater(null).inflate(R.layout.common_file_it, parent, false);
                    holder = new CommonViewHolder(convertView);
                    AutoUtils.autoSize(convertView);
                } else {
                    holder = (CommonViewHolder) convertView.getTag();
                }

                File file = files[position];
                if (file.isDirectory()) {
                    holder.icon.setBackgroundResource(R.drawable.file_folder);
                } else {
                    holder.icon.setBackgroundResource(R.drawable.file_document);
                }

                holder.name.setText(file.getName());

                // Visibility is set in both directions, so a recycled row never keeps the overlay
                // of the row it last showed.
                if (selectedItems.get(position, false)) {
                    holder.bg.setVisibility(View.VISIBLE);
                } else {
                    holder.bg.setVisibility(View.GONE);
                }
                return convertView;
            }
        });
        return view;

    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter is attached for the interval between onStart and onStop only.
        presenter.attach(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.detach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first load happens here, because onCreate only sets the path. Each resume reloads
        // the listing.
        presenter.importFile(currentDir);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.applock_folder_commontfile_menu, menu);
        optionsMenu = menu;
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.file_edit) {
            enterEditMode();
        }
        // Every menu item is reported as handled, including items other than the edit one.
        return true;
    }


    @Override
    public boolean handlesBackPress() {
        if (isEditMode) {
            exitEditMode();
            return true;
        } else if (currentDir.getAbsolutePath().equals(Configure.rootDir)) {
            return false;
        }

        currentDir = currentDir.getParentFile();
        // Paths are compared by absolute path. With a root of /sdcard and currentDir
        // /sdcard/Music, one press moves to /sdcard, shows the local-files title and reloads, and
        // the next press returns false.
        if (currentDir.getAbsolutePath().equals(Configure.rootDir)) {
            ((TitleCallback) getActivity()).setTitleText(getResources().getString(R.string
                    .file_local_files));
        } else {
            ((TitleCallback) getActivity()).setTitleText(currentDir.getName());
        }
        presenter.importFile(currentDir);
        return true;
    }

    /**
     * A null title keeps the current one. Max is set before progress so that the progress is
     * clamped against the new maximum, not the old one.
     */
    public void updateProgressWithTitle(int max, int progress, String title) {
        progressDialog.setMax(max);
        if (title != null) {
            progressDialog.setTitle(title);
        }
        progressDialog.setProgress(progress);

    }

    /**
     * The decision reads the selectedCount field, not count. Zero disables the button and shows
     * the unclick icon.
     */
    public void updateHideButton(int count) {
        if (selectedCount == 0) {
            hideButton.setImageResource(R.drawable.photo_hide_icon_unclick);
            hideButton.setEnabled(false);
        } else {
            hideButton.setImageResource(R.drawable.photo_hide_icon);
            hideButton.setEnabled(true);
        }
    }

    /**
     * A row holder binds its three views from the row and stores itself as the row's tag, which
     * getView relies on to reuse it.
     */
    public static class CommonViewHolder {
        @Bind("common_file_name")
        TextView name;

        @Bind("common_file_icon")
        View icon;

        @Bind("common_file_bg")
        View bg;

        public CommonViewHolder(View view) {
            ButterFork.bind(this, view);
            view.setTag(this);
        }
    }

}
