/*
 * Callbacks CommonFilePresenter uses: folders or files from a list load, one folder from a single
 * load, and progress while files are hidden.
 */
package com.valvatec.lock.presenter;

import com.valvatec.data.media.Folder;

import java.io.File;

public interface CommonFileUIController extends UIController {
    void showFolders(Folder... folders);

    void showFiles(File... files);

    void showFolder(Folder folder);

    void hideProgress();

    void showProgress();

    void updateProgress(int total, int current);
}
