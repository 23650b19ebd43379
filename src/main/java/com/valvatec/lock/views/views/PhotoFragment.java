/*
 * Shows a grid of photo or video folders, chosen by the "isVideo" argument, that a MediaPresenter
 * loads, and lets the user pick folders in an edit mode and pass them to the presenter's
 * deleteFolders. The presenter is created in onCreateView, attached in onStart and detached in
 * onPause and onStop, and it calls back through the MediaUIController methods. showFolders fills
 * the grid or shows an empty state, while showLoading, updateProgress and hideProgress drive a
 * progress dialog. The selection is kept twice, as a position-keyed map for the adapter and a
 * folder list for the presenter. Each non-empty folder list also raises a per-type counter in
 * shared preferences that can open a rating dialog.
 */
package com.valvatec.lock.views.views;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvatec.applock.R;
import com.valvatec.common.TrackerApi;
import com.valvatec.common.Utils;
import com.valvatec.data.Preference;
import com.valvatec.data.media.Folder;
import com.valvatec.lock.presenter.DialogPresent;
import com.valvatec.lock.presenter.MediaPresenter;
import com.valvatec.lock.presenter.MediaUIController;
import com.valvatec.lock.presenter.TitleCallback;
import com.valvatec.lock.views.activities.NormalMediaActivity;
import com.valvatec.lock.views.activities.PicturePreviewActivity;
import com.valvatec.lock.views.adapters.PhotoAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class PhotoFragment extends BaseFragment implements MediaUIController {
    GridView gridView;
    Toolbar toolbar;
    ImageButton selectAllButton;
    ImageButton actionButton;
    TextView emptyText;
    ImageButton addButton;
    MenuItem editMenuItem;
    MediaPresenter presenter;
    /**
     * Last non-empty folder list from the presenter; grid positions index into it, and an empty or
     * null result leaves the previous list here.
     */
    ArrayList items;
    /**
     * True while a tap toggles a folder's selection instead of opening it.
     */
    boolean editMode;
    PhotoAdapter adapter;
    /**
     * Read once in onCreate; picks the video or photo icons, strings, load type and rating
     * counter.
     */
    boolean isVideo;
    private View rootView;
    /**
     * Non-null only between showLoading and hideProgress; setProgressValues and hideProgress use
     * it without a check.
     */
    private ProgressDialog progressDialog;
    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    /**
     * Keys are grid positions as strings, such as "3", and values are the Folder at that position;
     * the adapter is given this map.
     */
    HashMap selectedItems=new HashMap();
    /**
     * The same folders as selectedItems as a flat list, rebuilt on each toggle and passed to
     * deleteFolders.
     */
    ArrayList selectedList=new ArrayList();
    /**
     * Working copies of the counts stored under "photo_five_rate" and "video_five_rate".
     */
    int photoRateCount=0;
    int videoRateCount=0;
    SharedPreferences preferences= Preference.getPrefs();

    public PhotoFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment needs an arguments bundle; a missing key reads as false, so the photo mode
        // is used.
        isVideo =getArguments().getBoolean("isVideo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu never runs, and editMenuItem and the load started
        // there are skipped.
        setHasOptionsMenu(true);
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.photo_view, container, false);
        gridView = (GridView) rootView.findViewById(R.id.photo_gridview);
        toolbar=(Toolbar)rootView.findViewById(R.id.toolbar_bootom);
        selectAllButton=(ImageButton)rootView.findViewById(R.id.select_all);
        actionButton=(ImageButton)rootView.findViewById(R.id.action);
        emptyText=(TextView)rootView.findViewById(R.id.no_foldername_information);
        addButton =(ImageButton)rootView.findViewById(R.id.addvault);
        emptyLayout=(LinearLayout)rootView.findViewById(R.id.empty_lin);
        emptyImage=(ImageView)rootView.findViewById(R.id.media_empty);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        items = new ArrayList();
        // Created here, so every later lifecycle method that uses presenter relies on onCreateView
        // having run first.
        presenter = new MediaPresenter(this);
        // Must come after the views and presenter exist, because listeners are bound to these
        // views and the adapter takes the presenter.
        setupViews();


        return rootView;
    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.photo_menu, menu);
        editMenuItem=menu.findItem(R.id.action_edit);
        // Loads again now that editMenuItem exists, so showFolders can set the item's visibility.
        presenter.loadMedia(true, isVideo);




        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with detach in both onPause and onStop, so detach can run twice on one stop.
        presenter.attach(getContext());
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

    private void setupViews() {

        bindListeners();
        if (isVideo){
            addButton.setImageResource(R.drawable.media_add_video);

        }else{
            addButton.setImageResource(R.drawable.media_add_photo);

        }
        CListViewScroller scroller = new CListViewScroller(gridView);
        // The adapter is built here but attached to the grid only in showFolders, on the first
        // non-empty list.
        adapter = new PhotoAdapter(getContext(), presenter, scroller);


    }

    @Override
    public void onResume() {
        super.onResume();


        // Reloads on every resume, so the grid reflects changes made while another screen was on
        // top.
        presenter.loadMedia(true, isVideo);


    }


    @Override
    public void showFolders(ArrayList items) {

        // Null and zero-size lists both take the empty-state path.
        if (items==null||items.size()==0){

            emptyLayout.setVisibility(View.VISIBLE);
            if (isVideo){
                showVideoEmptyState();
            }else{
                showPhotoEmptyState();
            }
            // The empty or null list goes to the adapter while this.items keeps its earlier
            // contents.
            adapter.setItems(items,isVideo);
            if (editMenuItem!=null){
                editMenuItem.setVisible(false);
            }

        }else{
            this.items=items;

            // Positions from the old list would point at different folders, so the selection is
            // dropped, with the folders picked for restore.
            selectedItems.clear();
            selectedList.clear();
            // Only in edit mode, since updateSelectionCount changes the action button and the
            // activity's selected count.
            if (editMode) updateSelectionCount(0);

            if (adapter != null) {

                gridView.setAdapter(adapter);
                adapter.setItems(items,isVideo);
                adapter.setSelection(selectedItems,false);

            }
            emptyLayout.setVisibility(View.GONE);
            // The list can come before the menu exists; onCreateOptionsMenu loads it again then.
            if (editMenuItem != null) editMenuItem.setVisible(true);

            // Prompts only until "five_s_ed" is set by the five-star button. Each non-empty list
            // raises and saves the counter for the current type. The dialog opens when the counter
            // reaches 1, 5 or 9, so at most three times per type; from 10 on it never opens.
            if(!preferences.getBoolean("five_s_ed",false)){
                if (isVideo){
                    videoRateCount= preferences.getInt("video_five_rate",0);
                    videoRateCount++;
                    preferences.edit().putInt("video_five_rate",videoRateCount).apply();
                    if (videoRateCount==1||videoRateCount==5||videoRateCount==9){
                        showRatingDialog();
                    }
                }else{
                    photoRateCount= preferences.getInt("photo_five_rate",0);
                    photoRateCount++;
                    preferences.edit().putInt("photo_five_rate",photoRateCount).apply();
                    if (photoRateCount==1||photoRateCount==5||photoRateCount==9){
                        showRatingDialog();
                    }

                }


            }

        }

    }


    @Override
    public void onPause() {
        super.onPause();
        presenter.detach();
    }

    @Override
    public void showFolder(Folder folder) {


    }

    @Override
    public void showLoading() {
        // A new dialog is made on each call; it cannot be dismissed with back, only through its
        // button or hideProgress.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle(getString(R.string.app_progressdialog_processing));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        // A null listener still creates the button; its real handler is set after show(), because
        // AlertDialog buttons exist only once the dialog is shown.
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,getString(R.string.mode_add_cancel),(DialogInterface.OnClickListener) null);
        progressDialog.show();

        // Setting the listener on the button itself replaces the dialog's own handling, so the tap
        // does not dismiss the dialog; it stays until hideProgress.
        progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.reload();
                exitEditMode();



            }
        });

    }

    @Override
    public void updateProgress(int total, int current, boolean isRestore) {
        // Restore updates switch the title to the refreshing string; other updates keep the
        // processing title set in showLoading.
        if (isRestore) {
            setProgressValues(total, current, getResources().getString(R.string.app_progressdialog_refreshing));
        } else {
            setProgressValues(total, current, null);
        }
    }

    @Override
    public void hideProgress() {
        // Requires an earlier showLoading, since progressDialog is used without a check.
        progressDialog.dismiss();
        progressDialog=null;
    }


    @Override
    public void onShow() {


    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onReset() {
        presenter.loadMedia(true,isVideo);

    }



    /**
     * The edit item enters edit mode; Home leaves edit mode if it is on, otherwise it finishes the
     * activity. Every item returns true, including ones not handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_edit) {
            editMode=true;
            enterEditMode();

        } else if (item.getItemId() == android.R.id.home) {
            if (editMode){

                exitEditMode();


            }else{
                getActivity().finish();
            }

        }

        return true;
    }


    public void bindListeners(){
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editMode) {
                    toggleSelection(position);
                }else{
                    Folder folder = (Folder) items.get(position);
                    Intent intent = new Intent(getContext(), PicturePreviewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("folderidpro", folder.path);
                    intent.putExtra("Mode",true);
                    intent.putExtra("foldername",folder.name);
                    intent.putExtra("isVideo", isVideo);
                    startActivity(intent);
                }
            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press enters edit mode and toggles the pressed folder at once; if it was
                // already selected in edit mode, it becomes unselected.
                editMode=true;
                enterEditMode();


                toggleSelection(position);


                return true;
            }
        });


        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the folders in selectedList, redraws the current items, and leaves edit
                // mode, which clears the position map.
                presenter.deleteFolders(selectedList);
                adapter.setItems(items,isVideo);
                exitEditMode();



            }
        });


        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works as a toggle: when every position is selected, both collections are
                // emptied; otherwise every position is selected. For example, with 4 folders and 2
                // picked, the map gets keys "0" to "3", the count becomes 4 and the reverse-select
                // icon shows.
                if (selectedItems.size() == items.size()) {
                    selectedItems.clear();
                    adapter.setSelection(selectedItems,true);
                    selectAllButton.setImageResource(R.drawable.photo_select_all);
                    selectedList.clear();

                } else {
                    for (int i = 0; i < items.size(); i++) {
                        selectedItems.put(String.valueOf(i), items.get(i));
                        selectAllButton.setImageResource(R.drawable.photo_reversion_select);
                    }
                    adapter.setSelection(selectedItems,false);
                    selectedList.clear();
                    selectedList.addAll(items);

                }
                updateSelectionCount(selectedItems.size());



            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NormalMediaActivity.launch(getContext(),isVideo);

            }
        });


    }




    /**
     * Adds or removes the position key, then rebuilds selectedList from the map's values; HashMap
     * order means the list need not follow grid order.
     */
    public void toggleSelection(int position) {

        if (selectedItems.containsKey(String.valueOf(position))) {
            selectedItems.remove(String.valueOf(position));
        } else {
            selectedItems.put(String.valueOf(position), items.get(position));
        }
        selectedList.clear();
        for (Object key:selectedItems.keySet()){
            Folder folder= (Folder) selectedItems.get(key);
            selectedList.add(folder);

        }


        adapter.setSelection(selectedItems,true);
        updateSelectionCount(selectedItems.size());

    }

    /**
     * Resets the shown count to 0 but keeps selectedItems, swaps the add button for the select-all
     * and action buttons, and hides the edit item. editMenuItem must already exist, so the options
     * menu has to be created first.
     */
    public void enterEditMode() {


        updateSelectionCount(0);



        editMode=true;


        adapter.setSelection(selectedItems,true);






        selectAllButton.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.VISIBLE);
        addButton.setVisibility(View.GONE);
        editMenuItem.setVisible(false);
    }


    /**
     * Restores the subtitle for the current type; the host activity must implement TitleCallback,
     * or the casts throw ClassCastException.
     */
    public void exitEditMode() {


        if (isVideo){
            ((TitleCallback)getActivity()).setSubtitle(getResources().getString(R.string.main_lock_video));
        }else{
            ((TitleCallback)getActivity()).setSubtitle(getResources().getString(R.string.main_lock_photo));
        }
        selectAllButton.setImageResource(R.drawable.photo_select_all);
        editMode=false;
        // The position map is cleared here, but selectedList keeps its contents until the next
        // toggle, select-all or new list.
        selectedItems.clear();
        selectAllButton.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);
        editMenuItem.setVisible(true);
        adapter.setSelection(selectedItems,false);
        editMenuItem.setVisible(true);
    }
    /**
     * A count of 0 disables the action button, and a count equal to items.size() shows the
     * reverse-select icon.
     */
    public void updateSelectionCount(int count) {

        if (count==0){
            actionButton.setImageResource(R.drawable.photo_visible_icon_unclick);
            actionButton.setEnabled(false);
        }else{
            actionButton.setImageResource(R.drawable.photo_visible_icon);
            actionButton.setEnabled(true);
        }

        ((TitleCallback)getActivity()).setSelectedCount(count);

        if (count== items.size()){
            selectAllButton.setImageResource(R.drawable.photo_reversion_select);

        }else{
            selectAllButton.setImageResource(R.drawable.photo_select_all);
        }









    }
    public void showVideoEmptyState(){
        emptyText.setText(R.string.app_video_proction_null);
        emptyImage.setImageResource(R.drawable.media_video_empty);
        // Checked because the list can arrive before the options menu creates the item.
        if (editMenuItem != null) editMenuItem.setVisible(false);

    }

    public void showPhotoEmptyState(){
        emptyText.setText(R.string.app_photp_proction_null);
        emptyImage.setImageResource(R.drawable.media_photo_empty);
        if (editMenuItem != null) editMenuItem.setVisible(false);

    }

    /**
     * Requires progressDialog from showLoading; a null title keeps the current one.
     */
    public void setProgressValues(int total, int current, String title) {
        progressDialog.setMax(total);
        if (title != null) {
            progressDialog.setTitle(title);
        }
        progressDialog.setProgress(current);

    }

    @Override
    public boolean handlesBackPress() {
        boolean isHandled = false;
        if (editMode) {
            exitEditMode();
            isHandled = true;
        }

        return isHandled;

    }

    /**
     * "next_time" closes the dialog and logs an event for the current screen. "five_complaint"
     * closes it and opens DialogPresent's rate dialog. The five-star button logs an event, sets
     * "five_s_ed" so showFolders stops counting, and opens the store. Only the five-star path
     * stops later prompts.
     */
    public void showRatingDialog(){
        View dialogView=View.inflate(getContext(), R.layout.five_star_rating,null);
        final AlertDialog dialog=new AlertDialog.Builder(getContext()).create();
        Utils.setupDialogWindow(dialog.getWindow());

        dialog.setView(dialogView);
        dialog.show();
        dialogView.findViewById(R.id.next_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (isVideo){
                    TrackerApi.getInstance().sendEventWithValue("视频界面","下一次","",1L);

                }else{
                    TrackerApi.getInstance().sendEventWithValue("图片界面","下一次","",1L);
                }
            }
        });
        dialogView.findViewById(R.id.five_complaint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                DialogPresent.showRateDialog(getContext());
            }
        });
        dialogView.findViewById(R.id.five_star_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVideo){
                    TrackerApi.getInstance().sendEventWithValue("视频界面","五星好评","",1L);

                }else{
                    TrackerApi.getInstance().sendEventWithValue("图片界面","五星好评","",1L);
                }
                preferences.edit().putBoolean("five_s_ed",true).apply();
                dialog.cancel();
                Utils.openMarket(v.getContext());
            }
        });

    }
    
}
