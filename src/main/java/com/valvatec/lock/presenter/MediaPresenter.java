/*
 * Loads media folders through MediaAPI and starts HandleFileService to hide or delete selected
 * folders or files, relaying progress and completion events to the UI controller. Selections are
 * stored in MediaAPI before the service is started with only flags. Thumbnails are delegated to
 * the shared LoadImagePresenter, which attach and detach carry along. Each request that shows a
 * loading state is closed by its matching tagged reply.
 */
package com.valvatec.lock.presenter;

import android.content.Context;

import com.valvatec.data.events.media.LoadMediaEvent;
import com.valvatec.data.events.media.RequestFolderEvent;
import com.valvatec.data.events.media.UpdateMediaEvent;
import com.valvatec.data.media.File;
import com.valvatec.data.media.Folder;
import com.valvatec.domain.media.MediaAPI;
import com.valvatec.lock.misc.HandleFileService;
import com.valvatec.lock.views.views.AnimationImageView;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

public class MediaPresenter extends Presenter {

    private MediaUIController uiController;
    private MediaAPI mediaApi;
    LoadImagePresenter imagePresenter;

    public MediaPresenter(MediaUIController uiController) {
        this.uiController = uiController;

        this.mediaApi = MediaAPI.getInstance();

        imagePresenter = LoadImagePresenter.getInstance();
    }

    @Override
    public void attach(Context context) {
        // The image presenter is attached with the application context before this presenter
        // registers for events.
        context = context.getApplicationContext();
        imagePresenter.attach(context);
        super.attach(context);

        mediaApi.attach(context);
    }

    @Override
    public void detach() {
        imagePresenter.detach();
        super.detach();
    }

    public void reload() {
        // Only cancels MediaAPI's current work; no new load is requested.
        mediaApi.cancel();
    }

    public void loadMedia(boolean safe, boolean video) {
        uiController.onShow();

        mediaApi.loadMedia(safe, video);
    }

    @Subscriber(tag = "_lme_done_")
    public void onReceiveMedia(LoadMediaEvent event) {
        uiController.showFolders(event.medias);
        uiController.onDismiss();
    }

    public void hideFolders(ArrayList selection) {
        uiController.showLoading();

        // Every element must be a Folder, or toArray throws ArrayStoreException.
        mediaApi.setSelectedFolders((Folder[])selection.toArray(new Folder[selection.size()]));

        // Hiding and deleting folders both pass true for the first two flags and differ only in
        // the last one, which is true for deleteFolders; the file variants pass false as the
        // second flag.
        HandleFileService.startMediaWork(context, true, true, false);
    }

    public void deleteFolders(ArrayList selection) {
        uiController.showLoading();

        mediaApi.setSelectedFolders((Folder[])selection.toArray(new Folder[selection.size()]));

        HandleFileService.startMediaWork(context, true, true, true);
    }

    @Subscriber(tag = "_mue_u_")
    public void onUpdateProgress(UpdateMediaEvent event) {
        uiController.updateProgress(event.total, event.current, event.added);
    }

    /**
     * Completion hides the progress and resets the UI without applying the final counts, unlike
     * CommonFilePresenter.
     */
    @Subscriber(tag = "_mue_d_")
    public void onActionFinished(UpdateMediaEvent event) {
        uiController.hideProgress();
        uiController.onReset();
    }

    public void hideFiles(Folder folder, ArrayList selection) {
        uiController.showLoading();

        mediaApi.setSelection(folder, (File[])selection.toArray(new File[selection.size()]));

        HandleFileService.startMediaWork(context, true, false, false);
    }

    public void deleteFiles(Folder folder, ArrayList selection) {
        uiController.showLoading();

        mediaApi.setSelection(folder, (File[])selection.toArray(new File[selection.size()]));

        HandleFileService.startMediaWork(context, true, false, true);
    }

    public void loadFolderThumbnail(Folder folder, AnimationImageView view, boolean startLoading) {
        imagePresenter.loadFolderThumbnail(folder, view, startLoading);
    }

    public void loadFileThumbnail(File file, AnimationImageView view, boolean startLoading) {
        imagePresenter.loadFileThumbnail(file, view, startLoading);
    }

    /**
     * The argument order differs from requestFolder, which takes includeHidden before isLock.
     */
    public void searchFiles(String path, boolean isLock, boolean includeHidden) {
        uiController.showLoading();

        com.valvatec.domain.media.MediaAPI.getInstance().requestFolder(path, includeHidden, isLock);
    }

    @Subscriber(tag = "_rfe_done_")
    public void onReceiveFiles(RequestFolderEvent event) {
        // The loading state started by showLoading is ended here with hideProgress, not onDismiss.
        uiController.hideProgress();

        uiController.showFolder(event.folder);
    }
}
