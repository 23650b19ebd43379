/*
 * Shows the files of one folder in a list and lets the user select some and hide them through a
 * presenter. onCreate reads the folder id from the intent, onStart attaches the presenter and
 * onResume asks it to import that folder. Its showFolder callback then installs an adapter over
 * the folder's file list. Selection is tracked twice: selectedMap maps list positions to File
 * objects for the hide action, and selectedStates marks the positions the adapter draws
 * highlighted. Progress callbacks from the presenter drive a modal progress dialog and a loading
 * view.
 */
package com.valvatec.lock.views.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterfork.Bind;
import butterfork.ButterFork;
import butterfork.OnClick;
import butterfork.OnItemClick;
import butterfork.OnItemLongClick;

import com.valvatec.applock.R;
import com.valvatec.data.media.File;
import com.valvatec.data.media.Folder;
import com.valvatec.lock.BaseActivity;
import com.valvatec.lock.presenter.CommonFilePresenter;
import com.valvatec.lock.presenter.CommonFileUIController;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class SafeFileListActivity extends BaseActivity implements CommonFileUIController {

	/**
	 * Read from the "Folderid" extra and handed to the presenter on every resume.
	 */
	private String folderId;
    @Bind("toolbar")
    Toolbar toolbar;
    @Bind("commontaction")
    ImageButton hideaction;
    @Bind("select_all")
    ImageButton selectAll;
    @Bind("toolbar_bootom")
    LinearLayout bootombar;

    /**
     * While set, a plain row click toggles that row's selection; otherwise clicks do nothing.
     */
    private boolean editMode;

    private ActionBar actionBar;
    private MenuItem editMenuItem;
    /**
     * Same list object as folder.files once showFolder has run; the adapter's getCount treats null
     * as empty.
     */
    ArrayList files;
    File[] selectedFiles;
    @Bind("common_file_list")
    ListView listView;
    @Bind("progressbar")
    View loading;
    @Bind("common_file_empty_dir")
    View emptyTip;

    CommonFilePresenter presenter;
    private ProgressDialog progressDialog;
    private Folder folder;

    /**
     * Scratch list used only while building selectedFiles for a hide, then cleared.
     */
    private ArrayList selectedList = new ArrayList();

    /**
     * Keys are boxed list positions and values the File at that position; its size drives the
     * select-all icon and the hide button.
     */
    private HashMap selectedMap = new HashMap();
    /**
     * Position to highlighted flag, read by getView; a missing position counts as not highlighted.
     */
    SparseBooleanArray selectedStates = new SparseBooleanArray();

    @OnClick({"select_all", "commontaction"})
    public void onBottomAction(View view){
        switch (view.getId()){
            case R.id.select_all:
                // When every file is already selected the button acts as deselect-all, otherwise
                // it selects all. With 3 files and 1 selected, both structures are cleared and
                // positions 0, 1 and 2 are put, so the map size becomes 3.
                if (selectedMap.size()==files.size()){
                    selectedMap.clear();
                    ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                    selectAll.setImageResource(R.drawable.photo_select_all);
                    selectedStates.clear();
                }else{
                    selectedMap.clear();
                    selectedStates.clear();
                    for(int i=0;i<files.size();i++){
                        selectedMap.put(i,files.get(i));
                        // selectedStates was just cleared, so the get returns false and each
                        // position ends up true.
                        selectedStates.put(i, !selectedStates.get(i, false));
                        selectAll.setImageResource(R.drawable.photo_reversion_select);
                    }

                }

                // After select-all this count equals files.size(); after deselect-all it is zero,
                // which disables the hide button.
                updateHideButton(selectedStates.size());

                ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                break;
            case R.id.commontaction: //逐个隐藏

                if (selectedMap.size()!=0) {
                    // Files are gathered in the HashMap's key iteration order, which need not
                    // match list order.
                    Set set = selectedMap.keySet();
                    Iterator iter = set.iterator();
                    while (iter.hasNext()) {
                        File file = (File)selectedMap.get(iter.next());
                        selectedList.add(file);
                    }
                    if(selectedList.size()!=0){
                        // Fresh array sized to exactly the number of selected files, passed to the
                        // presenter.
                        selectedFiles = new File[selectedList.size()];
                        for(int i=0;i<selectedList.size();i++){
                            selectedFiles[i] = (File)selectedList.get(i);
                        }
                    }
                    if(selectedFiles.length>0){
                        // Selection is cleared before the presenter call; the array and scratch
                        // list are reset afterwards so the next hide starts empty.
                        selectedMap.clear();
                        selectedStates.clear();
                        presenter.hideFilesInFolder(folder,selectedFiles);
                        selectedFiles = null;
                        selectedList.clear();
                    }
                }
                break;

            default:

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.safe_file_list);
        // Must follow setContentView so the bound views exist in the layout.
        ButterFork.bind(this);

		Intent intent = getIntent();
        folderId = intent.getStringExtra("Folderid");
		presenter = new CommonFilePresenter(this);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        setupToolbar();
    }

    /**
     * Puts both a folder id and a folder name in the intent; onCreate reads only the id.
     */
    public static void start(Context context, String folderid,String foldername) {
        Intent intent = new Intent(context, SafeFileListActivity.class);
        intent.putExtra("Folderid", folderid);
        intent.putExtra("folderName", foldername);
        context.startActivity(intent);
    }


    private void setupToolbar() {
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.activity_file);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.app_mode_return);

    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.applock_folder_commontfile_menu, menu);
        // Kept so edit mode can toggle its visibility; enterEditMode and exitEditMode rely on the
        // menu having been created.
        editMenuItem = menu.findItem(R.id.file_edit);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.file_edit) {
            editMode = true;
            enterEditMode();
        } else if (item.getItemId() == android.R.id.home) {
            // The up arrow first leaves edit mode; only a second press closes the activity.
            if (editMode) {
                exitEditMode();
            } else {
                finish();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @OnItemClick("common_file_list")
    public void onFileListClicked(int position, View view) {
        if (editMode) {

            // Toggles the row: removes its key if present, otherwise stores its file;
            // selectedStates is flipped so the highlight matches.
            if (selectedMap.containsKey(position)){
                selectedMap.remove(position);
            } else {
                selectedMap.put(position, files.get(position));
            }

            selectedStates.put(position, !selectedStates.get(position, false));

            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
            updateHideButton(selectedMap.size());
            // The select-all icon shows its alternate image only when every file is selected.
            if (selectedMap.size()==files.size()){
                selectAll.setImageResource(R.drawable.photo_reversion_select);
            }else{
                selectAll.setImageResource(R.drawable.photo_select_all);
            }

        }
    }

    @OnItemLongClick("common_file_list")
    public boolean onFileListLongClicked(int position, View view) {
        // A long press enters edit mode even from normal mode, then toggles the pressed row as an
        // edit-mode click would; returning true consumes the press.
        enterEditMode();

        if (selectedMap.containsKey(position)) {
            selectedMap.remove(position);
        } else {
            selectedMap.put(position, files.get(position));
        }

        selectedStates.put(position, !selectedStates.get(position, false));

        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
        updateHideButton(selectedMap.size());
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
		// Reloads on every resume, so the list is refreshed after returning from another screen.
		presenter.importPath(folderId);
    }


    @Override
    protected void onStart() {
        super.onStart();
		// Attaching in onStart and detaching in onStop ties the presenter to the visible lifetime.
		presenter.attach(this);
    }

    @Override
    public void onStop() {
        super.onStop();
		presenter.detach();
    }

    @Override
    public void showFolders(Folder... folders) {

    }

    @Override
    public void showFolder(Folder folder) {
        // A null folder closes the activity.
        if (folder == null) {
            finish();
            return;
        }

        this.folder = folder;
        files = this.folder.files;


        // Each call installs a new adapter that reads the files field at draw time.
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return files == null ? 0 : files.size();
            }

            @Override
            public Object getItem(int position) {
                // Returns the position itself rather than the file.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                CommonViewHolder holder = null;
                // Only freshly inflated rows get a new holder, which stores itself as the row's
                // tag; recycled rows fetch it back from the tag.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.common_file_it, parent, false);
                    holder = new CommonViewHolder(convertView);
                    AutoUtils.autoSize(convertView);
                } else {
                    holder = (CommonViewHolder) convertView.getTag();
                }
                File file = (File) files.get(position);
                holder.icon.setBackgroundResource(R.drawable.file_document);
                holder.name.setText(file.name);

                // The bg view is the selection overlay, shown only for highlighted positions.
                if (selectedStates.get(position, false)) {
                    holder.bg.setVisibility(View.VISIBLE);
                } else {
                    holder.bg.setVisibility(View.GONE);
                }

                return convertView;

            }
        });
    }

    @Override
    public void showFiles(final java.io.File ... files) {

    }

    @Override
    public void onBackPressed() {
        // Selection is cleared before the default back behaviour runs.
        exitEditMode();
        super.onBackPressed();
    }

    public void enterEditMode() {
        // Existing selection is kept, and the hide button state follows the current highlighted
        // count.
        editMode = true;

        bootombar.setVisibility(View.VISIBLE);

        editMenuItem.setVisible(false);

        updateHideButton(selectedStates.size());
    }

    public void exitEditMode() {
        editMenuItem.setVisible(true);
        selectedStates.clear();

        // No adapter is set until the presenter has delivered the folder.
        if (listView.getAdapter() != null) ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
        editMode = false;
        bootombar.setVisibility(View.GONE);

        selectedMap.clear();
        selectedList.clear();
        selectedFiles=null;
    }

    @Override
    public void showProgress() {
        // A new dialog is built on each call; the cancel listener is attached after show(), once
        // the button exists, and stops the presenter's work and leaves edit mode.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.app_progressdialog_processing));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getString(R.string.mode_add_cancel), (DialogInterface.OnClickListener) null);
        progressDialog.show();
        progressDialog.getButton(ProgressDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.stopLoading();
                exitEditMode();
            }
        });
    }

    @Override
    public void updateProgress(int max, int progress) {
        // Relies on showProgress() having created the dialog first.
        showProgress(max, progress, getResources().getString(R.string.app_progressdialog_processing));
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
        // Reloads using the folder's path rather than the id from the intent.
        presenter.importPath(folder.path);
    }

    public void showProgress(int max, int progress, String message) {
        // Max is set before progress because a ProgressBar clamps progress to its max; with an old
        // max of 10, a progress of 15 would be stored as 10.
        progressDialog.setMax(max);
        if (message != null) {
            progressDialog.setTitle(message);
        }
        progressDialog.setProgress(progress);
    }
    public void updateHideButton(int total){
        // With nothing selected the hide button is greyed out and disabled.
        if((total)==0){
            hideaction.setImageResource(R.drawable.photo_visible_icon_unclick);
            hideaction.setEnabled(false);
        }else{
            hideaction.setImageResource(R.drawable.photo_visible_icon);
            hideaction.setEnabled(true);
        }
    }

    public static class CommonViewHolder {

        @Bind("common_file_icon") View icon;
        @Bind("common_file_name") TextView name;
        @Bind("common_file_bg") View bg;

        public CommonViewHolder(View view){
            ButterFork.bind(this, view);
            // The tag lets getView recover this holder from a recycled row.
            view.setTag(this);

        }

    }

}
