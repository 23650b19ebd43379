/*
 * Callbacks MediaPresenter uses: the folder list, one folder's files, a loading state, and
 * progress while the file service runs.
 */
package com.valvatec.lock.presenter;

import com.valvatec.data.media.Folder;

import java.util.ArrayList;

public interface MediaUIController extends UIController {

    void hideProgress();

    void updateProgress(int total, int current, boolean added);

    void showLoading();

    void showFolders(ArrayList medias);

    void showFolder(Folder folder);
}
