/*
 * Lists photo or video folders in a grid and lets the user select folders and hand them to
 * MediaPresenter to hide. isVideo is set from the launch intent or the saved state. It picks the
 * media type passed to every loadMedia call and the titles shown. Loaded folders come back through
 * showFolders. The selection lives in selectedItems, keyed by grid position as a string, and
 * selectedFolders mirrors its values for the hide action. Edit mode starts from the edit menu item
 * or a long press and shows the bottom toolbar and a count title. Home, back, hiding, cancelling
 * the progress dialog or a reload of the list all leave it, which clears the selection.
 */
package com.valvatec.lock.views.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterfork.Bind;
import butterfork.ButterFork;

import com.valvatec.applock.R;
import com.valvatec.data.media.Folder;
import com.valvatec.lock.BaseActivity;
import com.valvatec.lock.presenter.MediaPresenter;
import com.valvatec.lock.presenter.MediaUIController;
import com.valvatec.lock.views.adapters.NormalMediaAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class NormalMediaActivity extends BaseActivity implements MediaUIController {
    @Bind("photo_gridview")
    GridView photoGridView;
    MediaPresenter presenter;
    @Bind("toolbar_editphoto")
    Toolbar toolbar;
    @Bind("toolbar_bootom")
    Toolbar toolbarHide;
    @Bind("select_all")
    ImageButton buttonSelectall;
    @Bind("action")
    ImageButton hideAction;
    /**
     * True while the grid is in selection mode. Grid taps then toggle selection instead of opening
     * a folder, and home and back leave the mode instead of closing the screen.
     */
    boolean editMode;
    @Bind("no_foldername_information")
    TextView noFolders;
    NormalMediaAdapter adapter;
    @Bind("empty_lin")
    LinearLayout emptyLin;
    /**
     * The list that grid positions index into. After its empty start in onCreate, it is replaced
     * only when showFolders receives a non-empty list.
     */
    ArrayList folders;
    boolean isVideo;
    /**
     * Maps String.valueOf(position) to the Folder at that position; for example, selecting row 2
     * stores key "2". Its size is the count shown in the title.
     */
    HashMap selectedItems = new HashMap();
    private MenuItem editItem;
    private ProgressDialog progressDialog;
    /**
     * Rebuilt from selectedItems' values on each toggle and on select-all. This is the list passed
     * to hideFolders.
     */
    ArrayList selectedFolders = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_nosafe_view);
        ButterFork.bind(this);
        photoGridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 设置选择背景透明
        folders = new ArrayList();
        presenter = new MediaPresenter(this);
        // The title chosen in setupToolbar depends on isVideo, so isVideo must already hold the
        // launch value when onCreate reaches this line.
        setupToolbar();
        setupAdapter();

        setupListeners();
    }

    /**
     * Starts this screen with the isVideo extra that handleIntent reads back. A missing extra is
     * read as false.
     */
    public static void launch(Context context, boolean isVideo) {
        Intent intent = new Intent(context, NormalMediaActivity.class);
        intent.putExtra("isVideo", isVideo);
        context.startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent) {
        isVideo = intent.getBooleanExtra("isVideo", false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key the intent uses, so handleSavedState restores the media type
        // after recreation.
        outState.putBoolean("isVideo", isVideo);
    }

    @Override
    protected void handleSavedState(Bundle savedState) {
        isVideo = savedState.getBoolean("isVideo");
    }

    private void setupAdapter() {
        adapter = new NormalMediaAdapter(this, presenter);
        photoGridView.setAdapter(adapter);

    }


    @Override
    public void onStart() {
        super.onStart();
        // Paired with detach in onStop, so the activity is attached to the presenter only between
        // onStart and onStop.
        presenter.attach(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.detach();

    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh load for the current media type is requested on every resume.
        presenter.loadMedia(false,isVideo);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_menu, menu);
        // editItem is assigned only here, yet showFolders, enterEditMode and exitEditMode all call
        // it, so they depend on this menu having been created.
        editItem = menu.findItem(R.id.action_edit);
        if (editMode) {
            // We are now in edit mode. Hide edit.
            editItem.setVisible(false);

        } else {
            editItem.setVisible(true);
        }
        // Another load is requested once the edit item exists.
        presenter.loadMedia(false,isVideo);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home leaves edit mode if it is active and finishes the activity only otherwise.
                // True is always returned, without calling the superclass.
                if (editMode) {
                    exitEditMode();
                } else {
                    finish();
                }
                break;

            case R.id.action_edit:
                editMode = true;
                enterEditMode();

                break;

        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back behaves like home: the first press ends selection and only a later press closes the
        // screen.
        if (editMode) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showFolders(ArrayList folders) {
        // The picked positions don't hold for a new list, so a reload leaves edit mode.
        if (editMode) exitEditMode();
        // A null or empty result shows the empty-state layout with a message for the media type
        // and hides the edit item. The stored folders list is not touched in this branch.
        if (folders == null || folders.size() == 0) {
            adapter.setItems(folders, isVideo);
            emptyLin.setVisibility(View.VISIBLE);

            if (isVideo) {
                getSupportActionBar().setTitle(R.string.activity_videos);
                noFolders.setText(R.string.no_video_hide);
            } else {
                getSupportActionBar().setTitle(R.string.activity_photos);
                noFolders.setText(R.string.no_picture_hide);
            }
            editItem.setVisible(false);
        } else {
            // A new list makes the old position keys meaningless, so the selection is cleared
            // before the adapter receives the folders.
            selectedItems.clear();
            if (adapter != null) {
                this.folders = folders;
                adapter.setItems(folders, isVideo);
                adapter.setSelection(selectedItems, false);
            }
            emptyLin.setVisibility(View.GONE);

            editItem.setVisible(true);
        }

    }

    @Override
    public void showFolder(Folder folder) {

    }

    @Override
    public void showLoading() {
        // show loading...
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.app_progressdialog_processing));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        // The null listener only creates the Cancel button; its real handler is attached after
        // show().
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.mode_add_cancel), (DialogInterface.OnClickListener) null);
        progressDialog.show();
        // The dialog's buttons exist only after show(). A listener set directly on the button
        // replaces the default handler that would dismiss the dialog, so Cancel reloads and leaves
        // edit mode while the dialog stays open.
        progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reload();
                exitEditMode();
            }
        });
    }

    @Override
    public void updateProgress(int max, int current, boolean isrefresh) {
        // A refresh swaps the dialog title for the refreshing text. Otherwise the null title
        // leaves the current one in place.
        if (isrefresh)
            updateProgress(max, current, getResources().getString(R.string.app_progressdialog_refreshing));
        else
            updateProgress(max, current, null);
    }


    @Override
    public void hideProgress() {
        // Must follow showLoading, because it dereferences the dialog and then clears the field.
        progressDialog.dismiss();
        progressDialog = null;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onReset() {
        // Reloads with the same arguments that onResume uses.
        presenter.loadMedia(false,isVideo);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (isVideo) {
            getSupportActionBar().setTitle(getResources().getString(R.string.video_local_videos));
        } else {
            getSupportActionBar().setTitle(getResources().getString(R.string.photo_local_photo));
        }


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.app_mode_return);
    }

    public void setupListeners() {

        photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // In edit mode a tap only toggles that cell. Otherwise it opens the folder's
                // preview, passing the folder path as folderid, its name, the media type and Mode
                // set to false.
                if (editMode) {
                    toggleSelection(position);
                } else {
                    Folder folder = (Folder) folders.get(position);
                    Intent intent = new Intent(NormalMediaActivity.this, PicturePreviewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("isVideo", isVideo);
                    intent.putExtra("Mode", false);
                    intent.putExtra("folderid", folder.path);
                    intent.putExtra("foldername", folder.name);
                    startActivity(intent);

                }
            }
        });

        photoGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // A long press always enters edit mode and toggles the pressed cell, even when
                // edit mode is already on. So a long press on a selected cell deselects it.
                editMode = true;
                enterEditMode();
                toggleSelection(position);
                return true;
            }
        });

        hideAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides selectedFolders as the last toggle or select-all built it. The grid is
                // then redrawn from the current folders before edit mode is left and the selection
                // cleared.
                presenter.hideFolders(selectedFolders);
                adapter.setItems(folders, isVideo);
                exitEditMode();
            }
        });

        // When every folder is already selected, the button clears the selection; otherwise it
        // selects all. For example, with 3 folders and 2 selected it stores keys "0", "1" and "2"
        // and copies all 3 folders into selectedFolders.
        buttonSelectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断全选按钮选中的状态
                if (selectedItems.size() == folders.size()) {
                    selectedItems.clear();
                    adapter.setSelection(selectedItems, true);
                    buttonSelectall.setImageResource(R.drawable.photo_select_all);
                    selectedFolders.clear();
                } else {
                    selectedItems.clear();
                    for (int i = 0; i < folders.size(); i++) {
                        selectedItems.put(String.valueOf(i), folders.get(i));
                        buttonSelectall.setImageResource(R.drawable.photo_reversion_select);
                    }
                    adapter.setSelection(selectedItems, false);
                    selectedFolders.clear();
                    selectedFolders.addAll(folders);
                }

                // Refreshes the count title and both toolbar button states for the new selection
                // size.
                setTitle(selectedItems.size());
            }
        });

    }


    /**
     * Adds or removes the key for this position, then rebuilds selectedFolders from the map's
     * values. The order of selectedFolders therefore follows HashMap iteration, not grid position.
     */
    public void toggleSelection(int position) {

        if (selectedItems.containsKey(String.valueOf(position))) {
            selectedItems.remove(String.valueOf(position));
        } else {
            selectedItems.put(String.valueOf(position), folders.get(position));

        }

        selectedFolders.clear();
        for (Object key : selectedItems.keySet()) {

            Folder folder = (Folder) selectedItems.get(key);

            selectedFolders.add(folder);
        }
        adapter.setSelection(selectedItems, true);
        setTitle(selectedItems.size());
    }


    /**
     * Shows the bottom toolbar, hides the edit item and sets the count title for any selection
     * already present.
     */
    public void enterEditMode() {
        editMode = true;
        adapter.setSelection(selectedItems, true);
        toolbarHide.setVisibility(View.VISIBLE);
        editItem.setVisible(false);
        setTitle(selectedItems.size());
    }

    /**
     * Resets the select-all icon, clears the selection and hides the bottom toolbar, then restores
     * the plain photos or videos title that setTitle(int) replaced.
     */
    public void exitEditMode() {
        buttonSelectall.setImageResource(R.drawable.photo_select_all);
        editItem.setVisible(true);
        editMode = false;
        selectedItems.clear();
        adapter.setSelection(selectedItems, false);
        toolbarHide.setVisibility(View.GONE);
        editItem.setVisible(true);

        if (isVideo) {
            getSupportActionBar().setTitle(getResources().getString(R.string.video_local_videos));
        } else {
            getSupportActionBar().setTitle(getResources().getString(R.string.photo_local_photo));
        }
    }

    @Override
    public void setTitle(int counter) {

        // A full selection switches select-all to its reverse icon, and a count of zero disables
        // the hide button.
        if (counter == folders.size()) {
            buttonSelectall.setImageResource(R.drawable.photo_reversion_select);
        } else {
            buttonSelectall.setImageResource(R.drawable.photo_select_all);
        }

        if (counter == 0) {
            hideAction.setImageResource(R.drawable.photo_hide_icon_unclick);
            hideAction.setEnabled(false);

        } else {
            hideAction.setImageResource(R.drawable.photo_hide_icon);
            hideAction.setEnabled(true);
        }

        // The count sits between two strings in a coloured font. For 0 and 1 the singular album
        // string follows it; anything higher uses the plural, so a counter of 3 reads
        // app_photo_edit, 3, app_photo_edit_albums.
        switch (counter) {
            case 0:
                getSupportActionBar().setTitle(Html.fromHtml("<font >" + getResources().getString(R.string.app_photo_edit) + "</font><font color='#eb7676'> 0 </font><font>" + getResources().getString(R.string.app_photo_edit_album) + "</font>"));

                break;
            case 1:
                getSupportActionBar().setTitle(Html.fromHtml("<font >" + getResources().getString(R.string.app_photo_edit) + "</font><font color='#eb7676'> " + counter + " </font><font>" + getResources().getString(R.string.app_photo_edit_album) + "</font>"));

                break;

            default:
                getSupportActionBar().setTitle(Html.fromHtml("<font >" + getResources().getString(R.string.app_photo_edit) + "</font><font color='#eb7676'> " + counter + " </font><font>" + getResources().getString(R.string.app_photo_edit_albums) + "</font>"));

                break;
        }


    }


    /**
     * (10, 4, null) shows 4 of 10 and leaves the title unchanged.
     */
    public void updateProgress(int max, int current, String textProgress) {
        progressDialog.setMax(max);
        if (textProgress != null) {
            progressDialog.setTitle(textProgress);
        }
        progressDialog.setProgress(current);
    }



}
