/*
 * Shows one folder's pictures or videos in a grid and lets the user select files to hand to a
 * MediaPresenter, which hides them, or deletes them in visible mode. The presenter is attached in
 * onStart, asked for the folder's files in onResume, and answers through MediaUIController
 * callbacks such as showFolder and the progress methods. Selected files live in selectedFiles,
 * keyed by grid position as a String. The tapped views live in selectedViews, keyed by the Integer
 * position, so they can be animated. While a search is open, positions index searchResults, and
 * menu items from onCreateOptionsMenu are used without null checks.
 */
package com.valvatec.lock.views.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import butterfork.Bind;
import butterfork.ButterFork;

import com.valvatec.applock.R;
import com.valvatec.data.media.File;
import com.valvatec.data.media.Folder;
import com.valvatec.lock.BaseActivity;
import com.valvatec.lock.presenter.MediaPresenter;
import com.valvatec.lock.presenter.MediaUIController;
import com.valvatec.lock.views.adapters.PictureAdapter;
import com.valvatec.lock.views.views.CListViewScroller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class PicturePreviewActivity extends BaseActivity implements SearchView.OnQueryTextListener,MediaUIController{

	/**
	 * Read in onResume, from the folderidpro extra in visible mode or from folderid otherwise,
	 * then passed to the presenter and the adapter.
	 */
	public String folderId;
	/**
	 * Set by the BaseActivity hooks from the intent or the saved state. It picks video or photo
	 * loading and the wording of the title.
	 */
	boolean isVideo;
	/**
	 * Last non-empty folder delivered by showFolder; sorting, filtering and position lookups read
	 * its files list.
	 */
	Folder folder;
	PictureAdapter adapter;
	/**
	 * Maps String.valueOf(position) to the File, so toggling the same position twice removes it.
	 * Its size drives the title and enables the action button.
	 */
	HashMap selectedFiles=new HashMap();
	boolean selectionMode=false;
	private GridView gridView;
	private Toolbar pictureToolbar;
	MenuItem searchItem,sortByNameItem,sortByTimeItem,editItem;
    /**
     * Snapshot of the selection that the action button builds and hands to the presenter when the
     * animation ends.
     */
    ArrayList pendingFiles=new ArrayList();

    /**
     * From the Mode extra. When true, files come from folderidpro and the action deletes; when
     * false, they come from folderid and the action hides.
     */
    boolean visibleMode;
	@Bind("select_all") ImageButton selcetall;//全选
	private Toolbar toolbar;
	private ImageButton actionButton;
	private Intent intent;
	private Animation scaleAnimation;
	/**
	 * Keyed by the Integer position, unlike selectedFiles, and filled by recordSelectedView or by
	 * select-all.
	 */
	HashMap selectedViews = new HashMap();
	/**
	 * True while the search field is expanded; set and cleared by the search item's expand
	 * listener.
	 */
	boolean searching=false;
	ArrayList searchResults;
	private String folderName;
	/**
	 * Set when select-all adds every shown file; cleared by the action button and by
	 * playDeselectAnimation.
	 */
	boolean selectAllFlag =false;
	/**
	 * A new dialog is made on each showLoading; the later progress methods act on the latest one.
	 */
	ProgressDialog progressDialog;

	private ArrayList adapterItems=new ArrayList();
	private CListViewScroller listScroller;
	MediaPresenter mediaPresenter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window pans instead of resizing when the search keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.picture_view);
		// Must follow setContentView so that the select_all view exists for the generated binder.
		ButterFork.bind(this);
		// Kept in a field because onResume reads the folder id extras from it on every resume.
		intent = getIntent();
		//判断加密还是解密
		visibleMode=intent.getBooleanExtra("Mode", false);
		//当前文件夹名
		folderName = intent.getStringExtra("foldername");
		//初始化
		initToolbars();
		//Mediapresenter实例化类
		mediaPresenter=new MediaPresenter(this);
		//右下角操作按钮
		actionButton=(ImageButton) findViewById(R.id.action);
		// The presenter must be created before initGridView, because the adapter takes it.
		findViewById(R.id.mode_delete);
		//初始化gridview方法
		initGridView();
		//动画
		scaleAnimation = AnimationUtils.loadAnimation(this,R.anim.photo_gridview_scale);
		//点击事件
		bindGridListeners();

	}

	@Override
	protected void handleIntent(Intent intent) {
		// When the extra is missing, the screen treats its files as photos.
		isVideo= intent.getBooleanExtra("isVideo", false);
	}
	@Override
	protected void handleSavedState(Bundle savedInstanceState) {
		// Reads the flag that onSaveInstanceState writes below.
		isVideo= savedInstanceState.getBoolean("isVideo");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("isVideo", isVideo);
	}


	@Override
	protected void onResume() {
		// Reset because the reload below lists the whole folder.
		searching=false;
		// The two branches differ only in which extra gives the id, the flag passed to searchFiles
		// and the action icon.
		if (visibleMode) {
			//获取当前album的ID
			folderId=intent.getStringExtra("folderidpro");
			//获取该folder下的file
			mediaPresenter.searchFiles(folderId,true,isVideo);
			//右下角按钮图标
			actionButton.setImageResource(R.drawable.photo_visible_icon);
		}else {
			folderId=intent.getStringExtra("folderid");
			//显示所有的图片
			mediaPresenter.searchFiles(folderId,false,isVideo);
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		// onStart runs before onResume, so the presenter is attached before searchFiles is called.
		super.onStart();
		//执行mediapresenter里的attach方法，将此界面类传入
		mediaPresenter.attach(this);
	}

	@Override
	protected void onStop() {
		// Pairs with attach in onStart, so the presenter holds this screen only while it is
		// started.
		super.onStop();
		//执行mediapresenter里的dettach方法，释放类
		mediaPresenter.detach();
	}

	/**
	 * This screen shows a single folder, so the folder-list callback is left empty.
	 */
	@Override
	public void showFolders(ArrayList folders) {
	}

	@Override
	public void showFolder(Folder folder) {
		// A null or empty result closes the screen. A non-empty one replaces the grid contents and
		// drops any selection.
		if (folder != null && folder.size() != 0) {
			this.folder = folder;
			if (adapter != null) {
				adapter.setFiles(folder.files, folderId, isVideo);
			}
			exitSelectionMode();
			// The grid shows the whole folder again, so an open search ends: its collapse clears
			// searching, and taps index the folder, not the last searchResults.
			if (searchItem.isActionViewExpanded()) searchItem.collapseActionView();
		} else {
			finish();
			exitSelectionMode();
		}
	}

	@Override
	public void showLoading() {
		// The Cancel listener is set on the button after show(), because getButton returns the
		// button only once the dialog exists. Setting it directly means a tap calls reload instead
		// of dismissing the dialog.
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(getString(R.string.app_progressdialog_processing));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The back key cannot dismiss the dialog; only Cancel or the presenter's callbacks close
		// it.
		progressDialog.setCancelable(false);
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				getString(R.string.mode_add_cancel),(DialogInterface.OnClickListener) null);
		progressDialog.show();
		progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mediaPresenter.reload();
			}
		});

	}

	@Override
	public void updateProgress(int max,int progress,boolean deleting) {
		// During deletion the dialog title switches to the refreshing text; otherwise the title
		// stays as set in showLoading.
		if (deleting){
			showProgress(max,progress,getResources().getString(R.string.app_progressdialog_refreshing));
		}else {
			showProgress(max,progress,null);
		}
	}

	@Override
	public void hideProgress() {
		// Relies on showLoading having created the dialog first.
		progressDialog.cancel();
	}

	@Override
	public void onShow() {

	}

	@Override
	public void onDismiss() {
		progressDialog.cancel();

	}

	@Override
	public void onReset() {
		// Reloads with the same arguments that onResume uses for the current mode.
		mediaPresenter.searchFiles(folderId,visibleMode,isVideo);
	}


	private void initToolbars() {
		toolbar = (Toolbar) findViewById(R.id.picturetoolbar);
		pictureToolbar = (Toolbar) findViewById(R.id.picture_toolbar);
		// Must run before getSupportActionBar, which returns the toolbar's action bar only after
		// this call.
		setSupportActionBar(toolbar);
		//显示当前文件夹名字
		 getSupportActionBar().setTitle(folderName);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.app_mode_return);
	}

	private void initGridView() {
		gridView = (GridView) findViewById(R.id.picture_gridview);
		listScroller =new CListViewScroller(gridView);
		adapter = new PictureAdapter(this, mediaPresenter,listScroller);
		// A transparent selector removes the default pressed highlight from the cells.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setAdapter(adapter);
		//get adapter View
		adapterItems=adapter.getViewList();
	}

	//右上角一排按钮
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.applock_pic_menu, menu);
		//对搜索按钮的实例化
		searchItem  = menu.findItem(R.id.pic_action_search);
		// Kept in fields so that the search and selection code can hide and restore these items.
		sortByNameItem=menu.findItem(R.id.by_name);
		sortByTimeItem=menu.findItem(R.id.by_time);
		editItem=menu.findItem(R.id.picture_edit);
		//给searchview设置OnQueryTextListener
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		searchView.setOnQueryTextListener(this);
		//给searchview设置展开监听
		MenuItemCompat.setOnActionExpandListener(searchItem,
				new MenuItemCompat.OnActionExpandListener() {
					// Called when the action bar search text field is expanded
					@Override
					public boolean onMenuItemActionExpand(MenuItem item) {
						// Expanding search hides every other item and makes taps index
						// searchResults; collapse restores them and clears searching.
						searching=true;
						editItem.setVisible(false);
						sortByNameItem.setVisible(false);
						sortByTimeItem.setVisible(false);
						searchItem.setVisible(false);
						// Returning true lets the expand or collapse go ahead.
						return true;
					}
					@Override
					public boolean onMenuItemActionCollapse(MenuItem item) {
						searching=false;
						searchItem.setVisible(true);
						editItem.setVisible(true);
						sortByNameItem.setVisible(true);
						sortByTimeItem.setVisible(true);
						return true;
					}}
		);

		// Time order is shown as the starting sort choice.
		sortByTimeItem.setChecked(true);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			// In selection mode, Up only leaves that mode; otherwise it closes the screen.
			case android.R.id.home:
				if (selectionMode){
					exitSelectionMode();
					return true;
				}else {
					finish();
				}
				return true;
			// Sorts the folder with sortFiles(2) for the by-name item and refills the adapter from
			// the sorted list.
			case R.id.by_name:
				//按名称排序
				folder.sortFiles(2);
				if(visibleMode){
					adapter.setFiles(folder.files, folderId, isVideo);
				}else {
					try {
						adapter.setFiles(folder.files, folderId, isVideo);
					}catch (Exception e){
						throw e;
					}

				}
				item.setChecked(true);
				return true;
				//默认时间排列
			case R.id.by_time:
				item.setChecked(true);
				folder.sortFiles(1);
				if(visibleMode){
					adapter.setFiles(folder.files, folderId, isVideo);
				}else{
					try {
						adapter.setFiles(folder.files, folderId, isVideo);
					}catch (Exception e){
						throw e;
					}

				}
				return true;

			// Enters selection mode with nothing picked, so the action button starts disabled.
			case R.id.picture_edit://编辑==多选
				enterSelectionMode();
				return true;

			default:
			    return super.onOptionsItemSelected(item);
		}

	}

	//点击事件
	public void bindGridListeners() {
		// Outside selection mode a tap opens the viewer; inside it, a tap toggles the file at that
		// position.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The view is recorded before the mode check, so taps outside selection mode are
				// kept too, until exitSelectionMode (run by the reload on return) or
				// playDeselectAnimation clears them.
				recordSelectedView(position,view);
				if (visibleMode) {
					if (!selectionMode) {
						// While searching, the grid shows the filtered list, so the position
						// indexes searchResults.
						File file=searching?(File)searchResults.get(position):folder.getFile(position);
						// The last argument is the visible-mode flag, given as a literal in each
						// branch.
						PhotoViewerActivity.start(PicturePreviewActivity.this, folderId, file.name, isVideo, true);
					}else{
						toggleSelection(position);
					}
				}else {
					if (!selectionMode) {
						File file=searching?(File)searchResults.get(position):folder.getFile(position);
						PhotoViewerActivity.start(PicturePreviewActivity.this, folderId, file.name, isVideo, false);
					}else{
						toggleSelection(position);
					}
				}
			}

		});
		// Returning false leaves every touch to the grid, so clicks and long clicks still fire.
		gridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						break;
					case MotionEvent.ACTION_UP:

						break;
				}
				return false;
			}
		});
		// A long press starts selection with the pressed file already picked. Returning true stops
		// a normal click from following.
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				recordSelectedView(position,view);
				enterSelectionMode();
				toggleSelection(position);
				return true;
			}

		});
	}

	public void enterSelectionMode() {
		//设置所有的checkbox可以点击
		adapter.setCheckable(false, folderId);
		editItem.setVisible(false);
		searchItem.setVisible(false);
		sortByNameItem.setVisible(false);
		sortByTimeItem.setVisible(false);
		selectionMode=true;
		// With an empty selection, this disables the action button and shows a count of 0 in the
		// title.
		setTitle(selectedFiles.size());
		pictureToolbar.setVisibility(View.VISIBLE);
		adapter.setSelection(selectedFiles, false);
		// The listeners are set again on each entry and replace the earlier ones.
		selcetall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedViews.clear();
				// When every file shown is selected, a second tap clears the selection; otherwise
				// all positions 0 to size-1 are added. While searching, the grid shows
				// searchResults.
				ArrayList shown=searching?searchResults:folder.files;
				// For example, with 5 files shown and 5 selected, a tap clears them; with 3
				// selected, keys 0 to 4 are all set.
				if (selectedFiles.size()==shown.size()){
					selectedFiles.clear();
					adapter.setSelection(selectedFiles, false);
					selcetall.setImageResource(R.drawable.photo_select_all);
					selectedViews.clear();
				}else{
					for (int i=0;i<shown.size();i++){
						selectedFiles.put(String.valueOf(i), shown.get(i));
					}
					// Every cell view is taken from the adapter, so the animation covers the whole
					// grid.
					selectedViews=adapter.getViewsByPosition();
					selectAllFlag =true;
					selcetall.setImageResource(R.drawable.photo_reversion_select);
					adapter.setSelection(selectedFiles, false);
				}
				setTitle(selectedFiles.size());
			}
		});
		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Iterator it=selectedFiles.keySet().iterator();
				// Rebuilt from the current selection on each action, so files dropped after a
				// select-all, or sent by an earlier action, are not sent again.
				pendingFiles.clear();
				while(it.hasNext()){
					String key=(String)it.next();
					File file=(File)selectedFiles.get(key);
					pendingFiles.add(file);
				}
				selectAllFlag =false;
				// With nothing selected, no animation runs and the presenter is not called.
				if (selectedFiles.size()!=0) {
					playDeselectAnimation();
				}
			}
		});
	}

	/**
	 * Restores the menu, the folder title and the select-all icon, hides the bottom toolbar, and
	 * empties both selection maps.
	 */
	private void exitSelectionMode(){
		adapter.setCheckable(true,folderId);
		searchItem.setVisible(true);
		editItem.setVisible(true);
		sortByNameItem.setVisible(true);
		sortByTimeItem.setVisible(true);
		getSupportActionBar().setTitle(folderName);
		selectionMode=false;
		selcetall.setImageResource(R.drawable.photo_select_all);
		pictureToolbar.setVisibility(View.GONE);
		selectedFiles.clear();
		selectedViews.clear();
		adapter.setSelection(selectedFiles, true);
	}

	@Override
	public void onBackPressed() {
		// In selection mode, Back clears the selection and leaves the mode instead of closing the
		// screen.
		if(selectionMode){
			selectedFiles.clear();
			adapter.setSelection(selectedFiles, true);
			exitSelectionMode();
		}else{
			super.onBackPressed();
		}
	}

	/**
	 * For example, tapping position 3 twice adds then removes key "3", and the title goes from 1
	 * to 0.
	 */
	public void toggleSelection(int position) {
		if (selectedFiles.containsKey(String.valueOf(position))) {
			selectedFiles.remove(String.valueOf(position));
			adapter.setSelection(selectedFiles, false);
		}else {
			// While searching, positions index searchResults, the list the grid shows.
			selectedFiles.put(String.valueOf(position), searching?(File)searchResults.get(position):folder.getFile(position));
			adapter.setSelection(selectedFiles, false);
		}
		setTitle(selectedFiles.size());
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Filtering already happens on every text change, so submit only consumes the event.
		return true;
	}


	@Override
	public boolean onQueryTextChange(String newText) {
		// Each change filters the full folder list, not the previous results. Empty text keeps
		// every file, because contains("") is true.
		adapter.setFiles(filterFiles(folder.files, newText),folderId,isVideo);
		return true;
	}

	private ArrayList filterFiles(ArrayList actuals,String searchKey) {
		// Both the key and the names are lowercased, so matching ignores case.
		searchKey=searchKey.toLowerCase();
		// A new list is made on each call, so a list the adapter got earlier is not changed.
		searchResults=new ArrayList();
		for (int i=0;i<actuals.size();i++){
			File file=(File)actuals.get(i);
			if (file.name.toLowerCase().contains(searchKey)){
				searchResults.add(file);
			}
		}
		return searchResults;
	}


	@Override
	public void setTitle(int count) {
		// The action button is enabled only when count is above 0; visibleMode picks the visible
		// or the hide icon set.
		if (visibleMode){
			if (count==0){
				actionButton.setImageResource(R.drawable.photo_visible_icon_unclick);
				actionButton.setEnabled(false);
			}else{
				actionButton.setImageResource(R.drawable.photo_visible_icon);
				actionButton.setEnabled(true);
			}
		}else {
			if (count==0){
				actionButton.setImageResource(R.drawable.photo_hide_icon_unclick);
				actionButton.setEnabled(false);
			}else{
				actionButton.setImageResource(R.drawable.photo_hide_icon);
				actionButton.setEnabled(true);
			}
		}
		// The select-all icon switches to its reverse form when count equals the folder's file
		// count.
		if(count==folder.files.size()){
			selcetall.setImageResource(R.drawable.photo_reversion_select);
		}else{
			selcetall.setImageResource(R.drawable.photo_select_all);
		}
		// Counts 0 and 1 use the singular word and the rest the plural. For example, 3 photos
		// gives the edit text, a highlighted " 3 " and the photos string.
		switch (count) {
            case 0:
                if (isVideo){
                    getSupportActionBar().setTitle(Html.fromHtml("<font >" +
                            getResources().getString(R.string.app_photo_edit) +
                            "</font><font color='#eb7676'> 0 </font><font>" +
                            getResources().getString(R.string.video_select)
                            + "</font>"));
                }else{
                getSupportActionBar().setTitle(Html.fromHtml("<font >" +
                		getResources().getString(R.string.app_photo_edit) +
                        "</font><font color='#eb7676'> 0 </font><font>" +
                        getResources().getString(R.string.app_photo_edit_photo)
                        + "</font>"));
            }
            break;
            case 1:
                if (isVideo){
                    getSupportActionBar().setTitle(Html.fromHtml("<font >" +
                            getResources().getString(R.string.app_photo_edit) +
                            "</font><font color='#eb7676'> " + count + " </font><font>" +
                            getResources().getString(R.string.video_select)
                            + "</font>"));
                }else{
                getSupportActionBar().setTitle(Html.fromHtml("<font >" +
                		getResources().getString(R.string.app_photo_edit) +
                        "</font><font color='#eb7676'> " + count + " </font><font>" +
                        getResources().getString(R.string.app_photo_edit_photo)
                        + "</font>"));
            }
            break;
            default:
                if (isVideo){
                    getSupportActionBar().setTitle(Html.fromHtml(
                            "<font >" + getResources().getString(R.string.app_photo_edit) +
                                    "</font><font color='#eb7676'> " + count + " </font><font>" +
                                    getResources().getString(R.string.activity_videos)
                                    + "</font>"));
                }else{
                getSupportActionBar().setTitle(Html.fromHtml(
                        "<font >" +getResources().getString(R.string.app_photo_edit) +
                        "</font><font color='#eb7676'> " + count + " </font><font>" +
                        getResources().getString(R.string.app_photo_edit_photos)
                        + "</font>"));
            }
            break;
        }
	}

	public void playDeselectAnimation() {
		// Outside a select-all, the cells are not held at the animation's end state.
		if (!selectAllFlag) {
			scaleAnimation.setFillAfter(false);
		}
		// Each recorded view runs the same shared Animation instance.
		for (Object key: selectedViews.keySet()) {
            View v=(View) selectedViews.get(key);
			v.startAnimation(scaleAnimation);
		}
		// Cleared so that the next selection starts with no recorded views.
		selectedViews.clear();
        selectAllFlag =false;
		// Set again on each call, replacing the listener; the end callback clears the selection
		// and passes pendingFiles to the presenter.
		scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				if(visibleMode){
					selectedFiles.clear();
					// In visible mode the pending files go to deleteFiles, otherwise to hideFiles;
					// the action button rebuilds pendingFiles before the next run.
					mediaPresenter.deleteFiles(folder,pendingFiles);
					adapter.setSelection(selectedFiles,false);

				}else {
					selectedFiles.clear();
					// Hides the pending files in the current folder, then refreshes the adapter's
					// empty selection.
					mediaPresenter.hideFiles(folder,pendingFiles);
					adapter.setSelection(selectedFiles, false);
				}
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

	}

    /**
     * Toggle by Integer position, so a second tap on the same cell forgets its view.
     */
    public void recordSelectedView(int position,View view) {
        if (this.selectedViews.containsKey(position)) {
            this.selectedViews.remove(position);
        } else {
            this.selectedViews.put(position, view);
        }

    }

	public void showProgress(int max,int progress,String message) {
		// A null message keeps the current title; only the max and the progress change.
		progressDialog.setMax(max);
		if (message != null){
			progressDialog.setTitle(message);
		}
		progressDialog.setProgress(progress);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
