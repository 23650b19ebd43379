/*
 * Lists files or folders through CommonFileAPI and starts HandleFileService to hide a chosen set.
 * Each load request calls onShow, and its tagged reply calls onDismiss. Hide requests store the
 * selection in CommonFileAPI first and then start the service, which reports back through the
 * progress and done events. attach must come before any hide, because the service is started with
 * the context stored there.
 */
package com.valvatec.lock.presenter;

import android.content.Context;

import com.valvatec.data.events.media.LoadCommonFileEvent;
import com.valvatec.data.events.media.UpdateMediaEvent;
import com.valvatec.data.media.Folder;
import com.valvatec.domain.media.CommonFileAPI;
import com.valvatec.lock.misc.HandleFileService;

import java.io.File;
import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

public class CommonFilePresenter extends Presenter {

    private CommonFileUIController uiController;
    private CommonFileAPI commonFileApi;

    public CommonFilePresenter(CommonFileUIController uiController) {
        commonFileApi = CommonFileAPI.getInstance();

        this.uiController = uiController;
    }

    @Override
    public void attach(Context context) {
        // Only the application context is kept and passed on to CommonFileAPI.
        context = context.getApplicationContext();
        super.attach(context);

        commonFileApi.attach(context);
    }

    public void refresh() {
        uiController.onShow();

        commonFileApi.loadCommonFiles();
    }

    /**
     * The same event type carries either folders or files, and includeHidden decides which field
     * is shown.
     */
    @Subscriber(tag = "_cpdem_lcfe_done_")
    public void onReceiveSafeFolders(LoadCommonFileEvent event) {
        uiController.onDismiss();

        if (event.includeHidden)
            uiController.showFolders(event.folders);
        else
            uiController.showFiles(event.files);
    }

    public void importFile(File f) {
        uiController.onShow();

        commonFileApi.loadFile(f);
    }

    public void importPath(String path) {
        uiController.onShow();

        commonFileApi.loadSafeFile(path);
    }

    /**
     * Uses a tag separate from the list reply, so a single-folder load never reaches the list
     * handler.
     */
    @Subscriber(tag = "_cpdem_lcfe_single_done_")
    public void onReceiveSafeFolder(LoadCommonFileEvent event) {
        uiController.onDismiss();

        uiController.showFolder(event.folder);
    }

    public void stopLoading() {
        commonFileApi.cancel();
    }

    public void hideFiles(ArrayList files) {
        uiController.showProgress();

        // The list is stored in CommonFileAPI before the service starts, since the service
        // receives only the context and a flag.
        commonFileApi.setFileList(files);

        HandleFileService.startCommonWork(context, false);
    }

    public void hideFilesInFolder(Folder folder, com.valvatec.data.media.File... selection) {
        uiController.showProgress();

        commonFileApi.setSelection(folder, selection);

        HandleFileService.startCommonWork(context, true);
    }

    /**
     * MediaPresenter also subscribes to this tag, so while both are attached, each progress update
     * reaches both.
     */
    @Subscriber(tag = "_mue_u_")
    public void onReceiveProgress(UpdateMediaEvent event) {
        uiController.updateProgress(event.total, event.current);
    }

    @Subscriber(tag = "_mue_d_")
    public void onReceiveComplete(UpdateMediaEvent event) {
        // The final counts are applied before the progress view is hidden and the UI is reset.
        uiController.updateProgress(event.total, event.current);
        uiController.hideProgress();
        uiController.onReset();
    }
}
