/*
 * Runs file encrypt and decrypt jobs one at a time on the IntentService worker thread, choosing
 * CommonFileAPI, MediaAPI or FileAPI from boolean extras. The static starters encode those flags.
 * For each job, onHandleIntent stores decrypting and then rebuilds the notification builder.
 * EventBus progress events tagged _mue_u_ post updates under notification id 1, and _mue_d_
 * cancels that notification. The builder, manager, decrypting and progressTitleShown are fields
 * shared between the worker thread and the subscriber methods.
 */
package com.valvatec.lock.misc;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.valvatec.applock.R;
import com.valvatec.data.events.media.UpdateMediaEvent;
import com.valvatec.domain.media.CommonFileAPI;
import com.valvatec.domain.media.FileAPI;
import com.valvatec.domain.media.MediaAPI;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class HandleFileService extends IntentService {

    private boolean decrypting;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private boolean progressTitleShown = false;

    public HandleFileService() {
        super("worker");
    }

    /**
     * Image selects MediaAPI and otherwise FileAPI. wholeFolders is passed on only to MediaAPI.
     */
    public static void startMediaWork(Context context, boolean image, boolean wholeFolders, boolean decrypt) {
        context.startService(new Intent(context, HandleFileService.class).putExtra("_hfs_if_", wholeFolders)
                .putExtra("_hfs_is_", decrypt).putExtra("_hfs_im_", image));
    }

    /**
     * wholeFolders and image are left out, and the common flag takes precedence over image in
     * onHandleIntent.
     */
    public static void startCommonWork(Context context, boolean decrypt){
        context.startService(new Intent(context, HandleFileService.class).putExtra("_hfs_is_", decrypt)
                .putExtra("_hfs_ic_", true));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered once per service instance and unregistered in onDestroy, after the last queued
        // job.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // Missing extras default to false, so an intent with no extras runs
        // FileAPI.addSelectedFiles.
        boolean wholeFolders = intent.getBooleanExtra("_hfs_if_", false);
        // decrypting is kept in a field because getTitleResId reads it from showNotification, so
        // it has to be set before that call.
        decrypting = intent.getBooleanExtra("_hfs_is_", false);
        boolean image = intent.getBooleanExtra("_hfs_im_", false);
        boolean common = intent.getBooleanExtra("_hfs_ic_", false);
        showNotification();
        if (common) {
            if (decrypting) {
                CommonFileAPI.getInstance().deleteSelection();
            } else {
                CommonFileAPI.getInstance().deleteFromList();
            }
        } else if (image) {
            if (decrypting) {
                MediaAPI.getInstance().deleteSelection(wholeFolders);
            } else {
                MediaAPI.getInstance().moveSelection(wholeFolders);
            }
        } else {
            if (decrypting) {
                FileAPI.getInstance().deleteSelectedFiles();
            } else {
                FileAPI.getInstance().addSelectedFiles();
            }
        }
    }

    private int getTitleResId() {
        return decrypting ? R.string.decrypt_title : R.string.encrypt_title;
    }

    /**
     * Only builds the notification and fetches the manager. Nothing is posted until the first
     * progress event reaches onUpdateProgress.
     */
    void showNotification() {
        Bitmap mLargeIcon = ((BitmapDrawable) getResources().getDrawable(
                R.drawable.ic_launcher)).getBitmap();
        notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.applock_locked_bg)
                .setLargeIcon(mLargeIcon)
                .setOngoing(true)
                .setContentTitle(getString(getTitleResId()))
                .setTicker(getString(getTitleResId()));

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }


    @Subscriber(tag = "_mue_u_")
    public void onUpdateProgress(UpdateMediaEvent event) {
        // Exceptions are caught and printed, including the one from a null builder when an event
        // arrives before any job has built one.
        try {
            // progressTitleShown is never reset, so the refreshing title replaces the title only
            // once per service instance. Later jobs in the same instance keep their encrypt or
            // decrypt title.
            if (!progressTitleShown && event.added) {
                progressTitleShown = true;
                notificationBuilder.setContentTitle(getString(R.string.refreshing));
            }
            // The text shows current/total and setProgress takes total as the maximum.
            // For example, 3 of 10 shows "3/10" with the bar at 30%.
            notificationBuilder.setContentText(event.current + "/" + event.total).setProgress(event.total, event.current, false);
            // Id 1 is the same id that onDone cancels.
            notificationManager.notify(1, notificationBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Only the notification ends here: IntentService stops the service once no job is queued.
    @Subscriber(tag = "_mue_d_")
    public void onDone(UpdateMediaEvent event) {
        notificationManager.cancel(1);
    }
}
