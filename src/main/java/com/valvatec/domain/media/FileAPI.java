/*
 * Answers category-folder lookups from a MediaMaster that this API owns, and adds or removes files
 * in bulk with progress events. The async load subscribers make sure the needed MediaMaster data
 * is built, fill the event, and repost it under a done tag. Adding writes records to
 * History.get(false) and then walks the file history again; removing compacts that history.
 * setSelection stores the targets that addSelectedFiles and deleteSelectedFiles consume and then
 * clear.
 */
package com.valvatec.domain.media;

import com.valvatec.data.events.media.LoadFileEvent;
import com.valvatec.data.events.media.LoadFolderEvent;
import com.valvatec.data.events.media.UpdateMediaEvent;
import com.valvatec.data.media.DatabaseRecordMaster;
import com.valvatec.data.media.File;
import com.valvatec.data.media.Folder;
import com.valvatec.data.media.History;
import com.valvatec.data.media.MediaCore;
import com.valvatec.data.media.MediaMaster;
import com.valvatec.domain.API;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class FileAPI extends API {

    /**
     * Eagerly created singleton, which builds its MediaMaster at class load.
     */
    private static final FileAPI instance = new FileAPI();

    private MediaMaster mediaMaster;

    public FileAPI () {
        mediaMaster = new MediaMaster();
    }

    public static FileAPI getInstance () {
        return instance;
    }

    @Subscriber(mode = ThreadMode.ASYNC)
    public void toLoadFolder (LoadFolderEvent event) {
        // success selects the primary folder list, and failure selects the secondary list.
        // category is looked up as a key in that list.
        if (event.success) {
            // The ensure call comes before the lookup so that the map is filled on first use.
            mediaMaster.ensureFilesScanned();
            event.folder = (Folder) mediaMaster.scanCategoryFolders.
                    get(event.category);
        } else {
            mediaMaster.ensureFileHistoryWalked();
            event.folder = (Folder) mediaMaster.fileWalkFolders.
                    get(event.category);
        }

        bus.post(event, "_lfoe_done_");
    }

    /**
     * Hands the whole category map to the event rather than one folder. It is the master's own map
     * object, not a copy.
     */
    @Subscriber(mode = ThreadMode.ASYNC)
    public void toLoadFile (LoadFileEvent event) {
        if (event.success) {
            mediaMaster.ensureFilesScanned();
            event.foldersByCategory = mediaMaster.scanCategoryFolders;
        } else {
            mediaMaster.ensureFileHistoryWalked();
            event.foldersByCategory = mediaMaster.fileWalkFolders;
        }

        bus.post(event, "_lfe_done_");
    }



    /**
     * Progress goes out under the same tag the other media APIs use for progress.
     */
    private void postUpdate (boolean deleted, int total, int current) {
        UpdateMediaEvent event = new UpdateMediaEvent();
        event.deleted = deleted;
        event.total = total;
        event.current = current;
        bus.post(event, "_mue_u_");
    }

    /**
     * Each file is tried even if an earlier one failed, because addFileToFolder's result is
     * ignored. Progress is (count, current), and a cancel posts (current, current).
     */
    public void addFilesToFolder (Folder folder, File... files) {
        History history = History.get(false);
        history.openWriter();

        int count = files.length;
        int current = 0;
        for (File file : files) {
            addFileToFolder(folder, file, history);
            current++;

            if (cancelled) {
                postUpdate(false, current, current);
                break;
            }

            postUpdate(false, count, current);
        }

        // The writer is closed before walkFileHistory so the walk sees the records just written.
        history.closeWriter();
        mediaMaster.walkFileHistory();
        bus.post(new UpdateMediaEvent(), "_mue_d_");
    }

    /**
     * Only when MediaCore.en returns true does this remove the file from the folder, add a
     * database record keyed by mediaId and type, and append to the history. The history writer
     * must already be open.
     */
    private boolean addFileToFolder (Folder folder, File file, History history) {
        if (MediaCore.en(file.path, (byte) file.type)) {
            folder.removeFile(file);
            DatabaseRecordMaster.addRecord(file.mediaId, file.type);
            history.writeRecord(file.type, file.path);
            return true;
        }

        return false;
    }

    /**
     * remove files from specified folder
     */
    public void deleteFilesFromFolder (Folder folder, File... files) {
        // History is fetched only to compact it after the loop; no writer is opened here.
        History history = History.get(false);

        int count = files.length;
        int current = 0;
        for (File file : files) {
            deleteFileFromFolder(folder, file);
            current++;

            if (cancelled) {
                postUpdate(true, current, current);
                break;
            }

            postUpdate(true, count, current);
        }

        history.compact();
        bus.post(new UpdateMediaEvent(), "_mue_d_");
    }

    private boolean deleteFileFromFolder (Folder folder, File file) {
        if (MediaCore.de(file.path)) {
            folder.removeFile(file);
            // Only after MediaCore.de succeeds is the restored file scanned back into the master's
            // categories, which keeps them in step with the folder.
            mediaMaster.scanFile(new java.io.File(file.path));
            return true;
        }

        return false;
    }

    private boolean cancelled;
    private Folder selectedFolder;
    private File[] selectedFiles;

    /** Must run before addSelectedFiles or deleteSelectedFiles, which use and then clear it. */
    public void setSelection (Folder folder, File... files) {
        selectedFolder = folder;
        selectedFiles = files;
    }

    /**
     * With no selection set, selectedFiles is null and addFilesToFolder throws on files.length.
     */
    public void addSelectedFiles () {
        addFilesToFolder(selectedFolder, selectedFiles);
        selectedFolder = null;
        selectedFiles = null;
    }

    public void deleteSelectedFiles () {
        deleteFilesFromFolder(selectedFolder, selectedFiles);
        selectedFolder = null;
        selectedFiles = null;
    }


}
