/*
 * Exposes device-file operations over an event bus. Requests post a LoadCommonFileEvent, async
 * subscribers fill it in and repost it under a done tag, and the bulk delete methods report
 * progress as UpdateMediaEvent posts. The folders map is keyed by parent directory path, is
 * rebuilt from the common History by scanHistoryFolders, and is shared by the load and delete
 * paths. The selection and file-list setters store targets and clear the cancel flag.
 * deleteSelection and deleteFromList then consume the selection and clear it, and cancel() stops a
 * running loop after its current item.
 */
package com.valvatec.domain.media;

import com.valvatec.data.events.media.LoadCommonFileEvent;
import com.valvatec.data.events.media.UpdateMediaEvent;
import com.valvatec.data.media.File;
import com.valvatec.data.media.Folder;
import com.valvatec.data.media.History;
import com.valvatec.data.media.History.WalkHistory;
import com.valvatec.data.media.MediaCore;
import com.valvatec.data.media.MediaMaster;
import com.valvatec.domain.API;

import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * common file are those files/folder on device
 */
public class CommonFileAPI extends API {

    /**
     * The singleton is created when the class loads, and the constructor fills mediaExtensions
     * before getInstance can return it.
     */
    private static final CommonFileAPI instance = new CommonFileAPI();

    /**
     * HashMap<String, Folder>, key is folder absolute path
     */
    HashMap folders = new HashMap();
    /**
     * Works as a set of lowercase extensions without the dot, where every value is true.
     * listNonMediaFiles checks only key presence, with an exact match, so "photo.PNG" does not
     * match the "png" key.
     */
    final HashMap mediaExtensions = new HashMap();

    public CommonFileAPI () {
        mediaExtensions.put("png", true);
        mediaExtensions.put("jpg", true);
        mediaExtensions.put("jpeg", true);
        mediaExtensions.put("gif", true);
        mediaExtensions.put("bmp", true);
        mediaExtensions.put("mp4", true);
        mediaExtensions.put("3gp", true);
        mediaExtensions.put("avi", true);
        mediaExtensions.put("mpg", true);
        mediaExtensions.put("mpeg", true);
        mediaExtensions.put("asf", true);
        mediaExtensions.put("wmv", true);
    }


    public static CommonFileAPI getInstance () {
        return instance;
    }

    /**
     * includeHidden true sends the event down the history-scan branch of toLoadFolder.
     */
    public void loadCommonFiles () {
        bus.post(new LoadCommonFileEvent(true));
    }

    /**
     * includeHidden false makes toLoadFolder list the given directory instead of scanning history.
     */
    public void loadFile (java.io.File file) {
        LoadCommonFileEvent event = new LoadCommonFileEvent(false);
        event.file = file;
        bus.post(event);
    }

    /**
     * The tag makes sure only toLoadSafeFolder receives this event, not the untagged toLoadFolder.
     */
    public void loadSafeFile (String path) {
        LoadCommonFileEvent event = new LoadCommonFileEvent(true);
        event.path = path;
        bus.post(event, "_cpdem_lcfe_single_");
    }

    @Subscriber(mode = ThreadMode.ASYNC, tag = "_cpdem_lcfe_single_")
    public void toLoadSafeFolder (LoadCommonFileEvent event) {
        // Only events built with includeHidden true are accepted; loadSafeFile always builds them
        // that way.
        if (!event.includeHidden)
            throw new RuntimeException("we are load safe files only");

        // The map is rebuilt on every call, so the lookup sees the current history. A path with no
        // recorded files gives a null folder.
        scanHistoryFolders();
        event.folder = (Folder) folders.get(event.path);
        bus.post(event, "_cpdem_lcfe_single_done_");
    }

    /**
     * travers storage
     */
    @Subscriber(mode = ThreadMode.ASYNC)
    public void toLoadFolder (LoadCommonFileEvent event) {
        if (event.includeHidden) {
            scanHistoryFolders();
            // Copies the map values into an array sized to the map, so the event does not hold the
            // live map that the next scan clears.
            event.folders = (Folder[]) folders.values().toArray(
                    new Folder[folders.size()]);
        } else {
            event.files = listNonMediaFiles(event.file);
        }

        bus.post(event, "_cpdem_lcfe_done_");
    }

    /**
     * Rebuilds folders from scratch. Each history record's path is split at its last '/' into a
     * parent folder and a file name: "/sdcard/DCIM/a.jpg" gives folder "/sdcard/DCIM" named "DCIM"
     * and file "a.jpg". Records that share a parent go into one Folder, created the first time
     * that parent is seen, and both the folder and the file start selected or checked.
     */
    private void scanHistoryFolders () {
        folders.clear();
        History history = History.getComHistory();

        WalkHistory walkHistory = new WalkHistory() {
            @Override
            public int getCount() {
                return 0;
            }

            @Override
            public void onRecord(int type, String path) {
                // A path with no '/' makes lastIndexOf return -1, and substring then throws.
                String parentPath = path.substring(0, path.lastIndexOf('/'));
                String parentName = parentPath.substring(parentPath.lastIndexOf('/') + 1);

                Folder folder = (Folder) folders.get(parentPath);
                if (folder == null) {
                    folder = new Folder();
                    folder.selected = true;
                    folder.name = parentName;
                    folder.path = parentPath;
                    folders.put(parentPath, folder);
                }

                File file = new File();
                file.path = path;
                file.type = type;
                file.name = path.substring(path.lastIndexOf('/') + 1);
                file.checked = true;
                folder.addFile(file);
            }
        };

        // fall back to a full rebuild when the history cannot be walked
        if (history.file.exists()) {
            if (!history.walk(walkHistory)) {
                MediaMaster.walkFiles(history, walkHistory);
            }
        } else {
            // A missing history file goes straight to MediaMaster.walkFiles with the same
            // callback.
            MediaMaster.walkFiles(history, walkHistory);
        }
    }

    /**
     * Returns the direct children of the directory, keeping non-hidden directories that are not
     * empty and files whose extension is not in mediaExtensions. java.io.File.listFiles returns
     * null when the argument is not a readable directory.
     */
    private java.io.File[] listNonMediaFiles (java.io.File file) {
        return file.listFiles(new FileFilter() {
            public boolean accept(java.io.File file) {
                if (file.isHidden()) {
                    return false;
                }

                if (file.isDirectory()) {
                    try {
                        // list() returns null for an unreadable directory, so the
                        // NullPointerException falls into the catch and the directory is dropped.
                        return file.list().length > 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                } else {
                    String filename = file.getName();
                    int i = filename.lastIndexOf('.');
                    // With no dot (i is -1), or with only a leading dot (i is 0), the file counts
                    // as non-media and is kept. "notes.txt" gives "txt" and is kept; "clip.mp4" is
                    // rejected.
                    if (i > 0) {
                        String extension = filename.substring(i + 1);
                        return !mediaExtensions.containsKey(extension);
                    }

                    return true;
                }
            }

        });
    }

    /**
     * deleteSelection consumes this selection state and deleteFromList consumes fileList. The
     * delete loops read cancelled after each item.
     */
    private Folder selectedFolder;
    private File[] selectedFiles;
    private ArrayList fileList;
    private boolean cancelled;

    /**
     * ensureDirectory() is called on the folder, so a null folder throws here. A new selection
     * also clears any earlier cancel.
     */
    public void setSelection (Folder folder, File... files) {
        selectedFolder = folder;
        folder.ensureDirectory();
        selectedFiles = files;
        cancelled = false;
    }

    public void setFileList (ArrayList list) {
        fileList = list;
        cancelled = false;
    }

    /**
     * deleted is false for the hiding loop in deleteFileList and true for the restoring loop in
     * deleteFiles.
     */
    private void postUpdate (boolean deleted, int total, int current) {
        UpdateMediaEvent event = new UpdateMediaEvent();
        event.deleted = deleted;
        event.total = total;
        event.current = current;
        bus.post(event, "_mue_u_");
    }

    /**
     * Sends each java.io.File's absolute path through hideAndRecord, then posts (count, current)
     * as progress. If cancelled, it posts (current, current) instead: stopping after 3 of 10 posts
     * (3, 3), so listeners see completion. The writer is closed before the rescan so that the
     * rescan sees the new records.
     */
    public void deleteFileList (ArrayList files) {
        History history = History.getComHistory();
        history.openWriter();

        int count = files.size();
        int current = 0;
        for (Object file : files) {
            hideAndRecord(((java.io.File) file).getAbsolutePath(), history);
            current++;

            if (cancelled) {
                postUpdate(false, current, current);
                break;
            }

            postUpdate(false, count, current);
        }

        history.closeWriter();
        scanHistoryFolders();
        bus.post(new UpdateMediaEvent(), "_mue_d_");
    }

    /**
     * Only when MediaCore.en returns true is the path appended with type 2 to the history writer.
     * The caller must already have opened that writer.
     */
    private boolean hideAndRecord (String absolutePath, History history) {
        if (MediaCore.en(absolutePath, (byte) 2)) {
            history.writeRecord(2, absolutePath);
            return true;
        }

        return false;
    }

    /**
     * The folder entry is removed only when MediaCore.de returns true.
     */
    private boolean restoreAndRemove (Folder folder, File file) {
        if (MediaCore.de(file.path)) {
            folder.removeFile(file);
            return true;
        }

        return false;
    }

    /**
     * Every file is tried even if an earlier one failed. After the loop the common history is
     * compacted, and the done event follows. This method does not call scanHistoryFolders.
     */
    public void deleteFiles (Folder folder, File... files) {
        History history = History.getComHistory();

        int count = files.length;
        int current = 0;
        for (File file : files) {
            restoreAndRemove(folder, file);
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

    /**
     * Only the selection fields are cleared here; fileList keeps its list.
     */
    public void deleteFromList () {
        deleteFileList(fileList);
        selectedFolder = null;
        selectedFiles = null;
    }

    public void deleteSelection () {
        deleteFiles(selectedFolder, selectedFiles);
        selectedFolder = null;
        selectedFiles = null;
    }

    /**
     * The loops check the flag only after finishing an item, so the current item always completes.
     * The flag stays set until setSelection or setFileList runs.
     */
    public void cancel () {
        cancelled = true;
    }
}
