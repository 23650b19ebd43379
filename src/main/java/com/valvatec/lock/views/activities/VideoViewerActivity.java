/*
 * Plays one video from a folder, and its action button deletes the file or moves it in. The media
 * path, folder path and auto-start flag come from intent extras or from saved state under shared
 * keys. onCreate asks MediaAPI for the folder, and the reply reaches onReceiveFolder as a
 * _rfe_done_ event, which picks the file, sets up the player and starts at the saved position.
 * Taps cycle the controls through the three states in controlsState, and a shared main-thread task
 * hides the toolbars after five seconds. Completion, a player error or a finished delete or move
 * closes the activity.
 */
package com.valvatec.lock.views.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import butterfork.Bind;
import butterfork.ButterFork;
import butterfork.OnClick;

import com.valvatec.applock.R;
import com.valvatec.data.events.media.RequestFolderEvent;
import com.valvatec.data.media.File;
import com.valvatec.data.media.Folder;
import com.valvatec.data.media.MediaCore;
import com.valvatec.domain.media.MediaAPI;
import com.valvatec.lock.BaseActivity;
import com.valvatec.lock.di.ApplicationModule;

import org.simple.eventbus.Subscriber;

public class VideoViewerActivity extends BaseActivity implements
    MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener {
  @Bind("video_viewer") VideoView videoView;
  @Bind("toolbar") Toolbar toolbar;
  @Bind("bottom_toolbar") Toolbar bottomToolbar;
  @Bind("video_container") View videoContainer;
  @Bind("select_all") View selectAll;

  private Animation fadeInAnimation, fadeOutAnimation;
  /**
   * One instance is both posted and removed, so removeCallbacks in cancelPendingHide can find the
   * pending run.
   */
  private final Runnable hideControlsTask = new Runnable() {
    @Override
    public void run() {
      VideoViewerActivity.this.hideControls();
    }
  };
  private MediaController mediaController;
  Folder folder;
  File currentFile;
  private String mediaPath;
  private String folderPath;
  private boolean autoStart;
  /**
   * Milliseconds into the video: taken in onPause, kept across state saves and applied by seekTo
   * when the folder arrives; 0 plays from the start.
   */
  private int playbackPosition;

  // 0: all hidden, 1: media controller shown, 2: toolbars shown
  private byte controlsState = 0;

  // 如果Activity被系统强杀时的数据恢复
  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // The media, folder and auto-start keys are the same names handleIntent reads as extras.
    outState.putInt("_vva_p_", playbackPosition);
    outState.putString("_vva_me_", mediaPath);
    outState.putString("_vva_fe_", folderPath);
    outState.putBoolean("_vva_s_", autoStart);
  }

  @Override protected void handleSavedState(Bundle savedInstanceState) {
    super.handleSavedState(savedInstanceState);

    playbackPosition = savedInstanceState.getInt("_vva_p_");
    mediaPath = savedInstanceState.getString("_vva_me_");
    folderPath = savedInstanceState.getString("_vva_fe_");
    autoStart = savedInstanceState.getBoolean("_vva_s_");
  }

  @Override protected void handleIntent(Intent intent) {
    mediaPath = intent.getStringExtra("_vva_me_");
    folderPath = intent.getStringExtra("_vva_fe_");
    autoStart = intent.getBooleanExtra("_vva_s_", false);
  }

  /**
   * Cycle: state 0 shows the media controller and moves to 1; state 1 swaps it for the toolbars
   * and moves to 2 with auto-hide scheduled; state 2 hides everything and returns to 0.
   */
  @OnClick("video_container") public void onVideoContainerClick() {
    // Null until the folder event has set up the player.
    if (mediaController == null) return;

    switch (controlsState) {
      case 0:
        mediaController.show();
        controlsState = 1;
        break;

      case 1:
        mediaController.hide();
        showControls();
        break;

      case 2:
        mediaController.hide();
        hideControls();

        // hideControls already set state 0; removing the queued task stops a second fade-out from
        // running later.
        cancelPendingHide();
        break;
    }
  }

  @OnClick("action") public void onAction() {
    if (currentFile == null) return;

    // A checked file is deleted, an unchecked one is moved in. Playback stops first, here on the
    // UI thread that owns the player, so the file is no longer held open; the button is disabled
    // so that further taps start no second run.
    videoView.stopPlayback();
    findViewById(R.id.action).setEnabled(false);
    // The API call runs on a new thread, and the activity finishes from that thread once the call
    // returns.
    if (currentFile.checked) {
      new Thread() {
        @Override public void run() {
          MediaAPI.getInstance().deleteFiles(folder, currentFile);
          finish();
        }
      }.start();
    } else {
      new Thread() {
        @Override
        public void run() {
          MediaAPI.getInstance().moveFilesIn(folder, currentFile);
          finish();
        }
      }.start();
    }
  }

  @Subscriber(tag = "_rfe_done_") public void onReceiveFolder(RequestFolderEvent event) {
    folder = event.folder;

    try {
      // A null result from findFile makes the title line throw, which the catch below turns into
      // finish.
      currentFile = folder.findFile(mediaPath);
      showControls();

      toolbar.setTitle(currentFile.name);
      if (currentFile.checked) {
        // For checked files the path goes through MediaCore.pr with true; onStop makes the
        // matching call with false.
        videoView.setVideoPath(MediaCore.pr(currentFile.path, true));
      } else {
        videoView.setVideoPath(currentFile.path);
      }

      mediaController = new MediaController(VideoViewerActivity.this, true);
      videoView.setMediaController(mediaController);
      videoView.setOnCompletionListener(this);
      videoView.setOnErrorListener(this);
      videoView.setOnTouchListener(new View.OnTouchListener() {
        @Override public boolean onTouch(View v, MotionEvent event) {
          // Returning true consumes every touch, so the view's own onTouchEvent never runs; only a
          // lift starts the container's click cycle.
          if (event.getAction() == MotionEvent.ACTION_UP) videoContainer.performClick();
          return true;
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
      finish();
    }

    videoView.start();
    videoView.seekTo(playbackPosition);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.viewer_video_layout);
    ButterFork.bind(this);

    selectAll.setVisibility(View.GONE);
    fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein);
    fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fadeout);
    // The folder reply arrives later as the _rfe_done_ event handled by onReceiveFolder; until
    // then the player and mediaController stay unset.
    MediaAPI.getInstance().requestFolder(folderPath, true, autoStart);
  }

  private void showControls() {
    toolbar.setVisibility(View.VISIBLE);
    bottomToolbar.setVisibility(View.VISIBLE);

    toolbar.startAnimation(fadeInAnimation);
    bottomToolbar.startAnimation(fadeInAnimation);

    scheduleHide();

    controlsState = 2;
  }

  /**
   * Toolbars go INVISIBLE, keeping their space in the layout; the media controller is left alone,
   * since onVideoContainerClick hides it itself.
   */
  final void hideControls() {
    toolbar.setVisibility(View.INVISIBLE);
    bottomToolbar.setVisibility(View.INVISIBLE);

    toolbar.startAnimation(fadeOutAnimation);
    bottomToolbar.startAnimation(fadeOutAnimation);

    controlsState = 0;
  }

  private void scheduleHide() {
    // Clearing first keeps at most one hide pending, so each show restarts the full 5000 ms wait.
    cancelPendingHide().postDelayed(hideControlsTask, 5000);
  }

  // Cancels any pending hide task and returns the handler
  private Handler cancelPendingHide() {
    // Posting and removal both use this handler; removeCallbacks only matches tasks on the handler
    // they were posted to.
    final Handler handler = ApplicationModule.getInstance().getMainHandler();
    handler.removeCallbacks(hideControlsTask);
    return handler;
  }

  @Override
  protected void onPause() {
    this.playbackPosition = videoView.getCurrentPosition();
    super.onPause();
  }

  @Override
  protected void onStop() {
    if (currentFile != null && currentFile.checked) {
      MediaCore.pr(currentFile.path, false);
    }
    cancelPendingHide();
    super.onStop();
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    finish();
  }

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    finish();
    // True marks the error handled, so the player does not also call onCompletion.
    return true;
  }
}
