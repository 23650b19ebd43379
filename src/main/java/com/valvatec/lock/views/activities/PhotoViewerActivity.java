/*
 * Full-screen viewer that pages through the media of one folder, starting at a given file.
 * onCreate binds the views, installs the page listener and pager adapter, and asks MediaAPI for
 * the folder. The pager stays empty until onReceiveFolder gets the folder under the "_rfe_done_"
 * tag and jumps to mediaPath. The helper classes read and write this activity's package-level
 * fields directly, so currentFolder, currentFile, currentIndex and itemCount are shared state. The
 * action button deletes or moves the current file on a worker thread, and the toolbars fade in on
 * a tap and hide again after five seconds.
 */
package com.valvatec.lock.views.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterfork.Bind;
import butterfork.ButterFork;
import butterfork.OnClick;

import com.diegocarloslima.byakugallery.lib.GalleryViewPager;
import com.valvatec.applock.R;
import com.valvatec.data.events.media.RequestFolderEvent;
import com.valvatec.data.media.File;
import com.valvatec.data.media.Folder;
import com.valvatec.data.media.MediaCore;
import com.valvatec.domain.media.MediaAPI;
import com.valvatec.lock.BaseActivity;
import com.valvatec.lock.di.ApplicationModule;
import com.valvatec.lock.views.views.VideoViewer;

import org.simple.eventbus.Subscriber;

public class PhotoViewerActivity extends BaseActivity implements VideoViewer.OnTouchListener {

    @Bind("toolbar")
    Toolbar toolbar;
    @Bind("bottom_toolbar")
    Toolbar bottomToolbar;

    @Bind("action")
    ImageButton actionButton;

    @Bind("select_all")
    View selectAll;

    @Bind("loading")
    ProgressBar loadingBar;

    @Bind("view_pager")
    GalleryViewPager viewPager;

    private PagerAdapter pagerAdapter;
    /**
     * The shown file; it is null until the folder arrives, and onAction does nothing while it is
     * null.
     */
    File currentFile;
    /**
     * Key used to find the starting file in the folder; after paging it holds the current file's
     * name, so a recreated activity reopens there.
     */
    String mediaPath;
    private String folderPath;
    /**
     * Viewer mode passed to MediaAPI.requestFolder; it also switches the action icon and sends
     * image pages through MediaCore.pr.
     */
    boolean showSelected;
    private boolean isVideo;
    /**
     * Maps a pager position to the original path of a page whose path went through MediaCore.pr;
     * destroyItem reads it back.
     */
    SparseArray pathByPosition = new SparseArray();
    Folder currentFolder;
    private Animation fadeInAnim, fadeOutAnim;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the start extras, so saved state and intent restore the same fields.
        outState.putString("_vva_me_", mediaPath);
        outState.putString("_vva_fe_", folderPath);
        outState.putBoolean("_vva_s_", showSelected);
        outState.putBoolean("_vva_iv_", isVideo);
    }

    @Override
    protected void handleSavedState(Bundle savedInstanceState) {
        super.handleSavedState(savedInstanceState);
        mediaPath = savedInstanceState.getString("_vva_me_");
        folderPath = savedInstanceState.getString("_vva_fe_");
        showSelected = savedInstanceState.getBoolean("_vva_s_");
        isVideo = savedInstanceState.getBoolean("_vva_iv_");
    }

    /**
     * Launcher for the viewer: folderPath selects the folder to request and mediaPath the file to
     * open first.
     */
    public static void start(Context context, String folderPath, String mediaPath, boolean isVideo, boolean showSelected) {
        Intent intent = new Intent(context, PhotoViewerActivity.class);
        intent.putExtra("_vva_me_", mediaPath);
        intent.putExtra("_vva_fe_", folderPath);
        intent.putExtra("_vva_s_", showSelected);
        intent.putExtra("_vva_iv_", isVideo);
        context.startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent retrievedIntent) {
        mediaPath = retrievedIntent.getStringExtra("_vva_me_");
        folderPath = retrievedIntent.getStringExtra("_vva_fe_");
        showSelected = retrievedIntent.getBooleanExtra("_vva_s_", false);
        // Both flags default to false when the caller leaves them out.
        isVideo = retrievedIntent.getBooleanExtra("_vva_iv_", false);
    }

    final static int STATE_NONE = 1;
    final static int STATE_CHROMES_HIDDEN = 0;
    final static int STATE_CHROMES_SHOWN = 2;
    private final Runnable hideChromeRunnable = new PhotoViewerActivity$1(this);
    /**
     * Held as a byte; toggleChrome treats STATE_NONE the same as STATE_CHROMES_HIDDEN.
     */
    private byte viewState = STATE_NONE;

    /**
     * A tap while the toolbars are shown hides them at once and drops the pending timer; otherwise
     * it shows them and restarts the five-second hide.
     */
    public void toggleChrome() {
        switch (viewState) {
            case STATE_CHROMES_SHOWN:
                cancelHide();
                hideChrome();
                break;
            case STATE_NONE:
            case STATE_CHROMES_HIDDEN:
                scheduleHide();
                break;
        }
    }

    @OnClick("action")
    public void onAction() {
        // Ignored until a file is shown; the loading bar stays up until hideRunnable runs after
        // the worker thread.
        if (currentFile != null) {
            loadingBar.setVisibility(View.VISIBLE);
            // Checked files go to the deleteFiles thread, all others to the moveFilesIn thread.
            if (currentFile.checked) {
                new PhotoViewerActivity$2(this).start();
            } else {
                new PhotoViewerActivity$3(this).start();
            }
        }
    }

    /**
     * currentIndex follows the selected page and equals the tag on that page's view; itemCount is
     * what the adapter reports as its count.
     */
    int currentIndex, itemCount;
    public Runnable hideRunnable = new PhotoViewerActivity$4(this);

    /**
     * Called on the UI thread after a worker finishes. An emptied folder closes the viewer;
     * otherwise the file at the same index becomes current and every page is rebuilt.
     */
    public void refreshItems() {
        itemCount = currentFolder.size();
        if (itemCount == 0) {
            finish();
            return;
        }

        if (currentIndex < currentFolder.size()) {
            currentFile = currentFolder.getFile(currentIndex);
            mediaPath = currentFile.name;
        }
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the shared folder state before notifyDataSetChanged, because the adapter's getCount and
     * instantiateItem read itemCount and currentFolder.
     */
    @Subscriber(tag = "_rfe_done_")
    public void onReceiveFolder(RequestFolderEvent event) {
        try {
            currentFolder = event.folder;
            currentFile = currentFolder.findFile(mediaPath);
            scheduleHide();
            itemCount = currentFolder.size();
            toolbar.setTitle(currentFile.name);
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(currentFolder.indexOfFile(mediaPath));
        } catch (Exception e) {
            // Any exception while taking the folder closes the viewer instead of leaving an empty
            // pager.
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ButterFork.bind must run right after setContentView, because everything below uses the
        // bound views.
        setContentView(R.layout.viewer_photo_layout);
        ButterFork.bind(this);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        selectAll.setVisibility(View.GONE);
        fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.fadein);
        fadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.fadeout);

        PhotoViewerActivity$5 listener = new PhotoViewerActivity$5(this);

        // The adapter is attached before the folder is requested, while itemCount is still 0.
        pagerAdapter = new PhotoViewerActivity$6(this);

        viewPager.addOnPageChangeListener(listener);
        viewPager.setAdapter(pagerAdapter);

        MediaAPI.getInstance().requestFolder(folderPath, isVideo, showSelected);
        if (showSelected) {
            actionButton.setImageResource(R.drawable.one_photo_visible_icon);
        }
    }

    /**
     * Shows the toolbars and restarts the hide timer; used when the folder arrives and when a tap
     * finds the toolbars hidden.
     */
    private void scheduleHide() {
        onControlsShown();
        postHide();
    }

    /**
     * Fades the toolbars out only when they are visible, but always records the hidden state;
     * INVISIBLE keeps their layout space.
     */
    final void hideChrome() {
        if (toolbar.getVisibility() == View.VISIBLE) {
            toolbar.setVisibility(View.INVISIBLE);
            bottomToolbar.setVisibility(View.INVISIBLE);
            toolbar.startAnimation(fadeOutAnim);
            bottomToolbar.startAnimation(fadeOutAnim);
        }
        viewState = STATE_CHROMES_HIDDEN;
    }

    /**
     * cancelHide clears any earlier post first, so at most one hide is pending and each show
     * restarts the full five seconds.
     */
    private void postHide() {
        cancelHide().postDelayed(hideChromeRunnable, 5000L);
    }

    /**
     * Removes the pending hide from the shared main handler and returns that handler so postHide
     * can reuse it.
     */
    private Handler cancelHide() {
        Handler handler = ApplicationModule.getInstance().getMainHandler();
        handler.removeCallbacks(hideChromeRunnable);
        return handler;
    }

    @Override
    protected void onStop() {
        // Passes a checked current file's path to MediaCore.pr with false, as destroyItem does for
        // recorded paths, and stops the hide timer so it does not fire while stopped.
        if (currentFile != null && currentFile.checked) {
            MediaCore.pr(currentFile.path, false);
        }
        cancelHide();
        super.onStop();
    }

    /**
     * VideoViewer callback, also used by scheduleHide: fades the toolbars in if needed and records
     * them as shown.
     */
    @Override
    public void onControlsShown() {
        if (toolbar.getVisibility() != View.VISIBLE) {
            toolbar.setVisibility(View.VISIBLE);
            bottomToolbar.setVisibility(View.VISIBLE);
            toolbar.startAnimation(fadeInAnim);
            bottomToolbar.startAnimation(fadeInAnim);
        }
        viewState = STATE_CHROMES_SHOWN;
    }

    /**
     * VideoViewer callback that hides the toolbars at once without touching the timer.
     */
    @Override
    public void onControlsHidden() {
        hideChrome();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // The toolbar's up arrow closes the viewer.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
