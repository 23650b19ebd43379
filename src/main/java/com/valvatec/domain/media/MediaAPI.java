/*
 * Manages image and video media. It loads folder lists either from the safe sets, built by walking
 * history, or from the device sets, queried through a ContentResolver. It loads thumbnails on two
 * queued executors, and moves files in or deletes them with progress events. Each load request
 * posts an event that an async subscriber fills from this API's MediaMaster and reposts under a
 * done tag. attach must run before device loads, moves and deletes, because they use resolver.
 * Moves write the safe History and walk it again at the end. Deletes queue a scan per file on
 * scannerCallback, whose completion reloads MediaMaster and posts the done event.
 */
package com.valvatec.domain.media;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.valvatec.common.async.QueuedExecutor;
import com.valvatec.data.ImageManager;
import com.valvatec.data.events.media.LoadMediaEvent;
import com.valvatec.data.events.media.LoadMediaThumbnailEvent;
import com.valvatec.data.events.media.RequestFolderEvent;
import com.valvatec.data.events.media.UpdateMediaEvent;
import com.valvatec.data.media.DatabaseRecordMaster;
import com.valvatec.data.media.File;
import com.valvatec.data.media.Folder;
import com.valvatec.data.media.History;
import com.valvatec.data.media.MediaCore;
import com.valvatec.data.media.MediaMaster;
import com.valvatec.data.media.ScannerCallback;
import com.valvatec.domain.API;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class MediaAPI extends API {

    /**
     * Created at class load; its constructor starts both thumbnail executors at that time.
     */
    private static final MediaAPI instance = new MediaAPI();

    private boolean cancelled;
    private Folder selectedFolder;
    private Folder[] selectedFolders;
    private File[] selectedFiles;

    /**
     * Set by the move and delete methods, and read by scannerCallback.onComplete to post the final
     * (total, total) progress.
     */
    int totalCount;
    private int processedCount;

    /**
     * Each enqueued File goes through loadThumbnail, and the bitmap is posted with the file's path
     * so listeners can match results by path. shouldQuit returning false keeps the executor
     * running.
     */
    private final QueuedExecutor fileThumbnailExecutor = new QueuedExecutor() {
        @Override
        public void process(Object arg) {
            loadThumbnailAsync((File) arg);
        }

        @Override
        public boolean shouldQuit() {
            return false;
        }

        public void loadThumbnailAsync (File file) {
            Bitmap thumbnail = loadThumbnail(file);
            LoadMediaThumbnailEvent event = new LoadMediaThumbnailEvent();
            event.thumbnail = thumbnail;
            event.path = file.path;
            bus.post(event, "_lmte_d_");
        }
    };

    /**
     * Posts the result under the folder's cover path, the same key loadFolderThumbnail uses for
     * caching.
     */
    private final QueuedExecutor folderThumbnailExecutor = new QueuedExecutor() {
        @Override
        public void process(Object arg) {
            loadFolderThumbnailAsync((Folder) arg);
        }

        @Override
        public boolean shouldQuit() {
            return false;
        }

        public void loadFolderThumbnailAsync (Folder folder) {
            Bitmap thumbnail = loadFolderThumbnail(folder);
            LoadMediaThumbnailEvent event = new LoadMediaThumbnailEvent();
            event.thumbnail = thumbnail;
            event.path = folder.getCoverPath();
            bus.post(event, "_lmte_d_");
        }
    };

    /**
     * Progress from the scanner is forwarded as an update event. On completion, the walked history
     * and both device media sets are reloaded before the final progress and the done event are
     * posted.
     */
    private ScannerCallback scannerCallback = new ScannerCallback(new ScannerCallback.ScannerListener() {
        @Override
        public void onProgress(int totalCount, int completedCount) {
            Log.e("haha", "update here");
            // Scanner progress is reported as a deletion with added set to true, using (totalCount,
            // completedCount).
            postUpdate(true, totalCount, completedCount, true);
        }

        @Override
        public void onComplete() {
            Log.e("haha", "complete here");

            mediaMaster.walkMediaHistory();
            mediaMaster.queryMedia(true, resolver);
            mediaMaster.queryMedia(false, resolver);

            // totalCount still holds the count set by the delete that started this scan, so this
            // reports (n, n).
            postUpdate(true, totalCount, totalCount, true);
            UpdateMediaEvent event = new UpdateMediaEvent();
            event.deleted = true;
            Log.e("haha", "yes");
            bus.post(event, "_mue_d_");
        }
    });

    public void requestFolder (String path, boolean video, boolean safe) {
        bus.post(new RequestFolderEvent(safe, video, path));
    }

    /**
     * Safe requests read the walked maps after making sure they are built. Other requests load the
     * device media of the given kind first. Either way the folder is looked up by path, and an
     * unknown path gives null.
     */
    @Subscriber(mode = ThreadMode.ASYNC)
    public void toLoadFolder (RequestFolderEvent event) {
        if (event.safe) {
            mediaMaster.ensureMediaWalked();
            if (event.video) {
                event.folder = (Folder) mediaMaster.videoWalkFolders.
                        get(event.path);
            } else {
                event.folder = (Folder) mediaMaster.imageWalkFolders.
                        get(event.path);
            }
        } else if (event.video) {
            mediaMaster.loadMedia(true, resolver);
            event.folder = (Folder) mediaMaster.videoFolders.
                    get(event.path);
        } else {
            mediaMaster.loadMedia(false, resolver);
            event.folder = (Folder) mediaMaster.imageFolders.
                    get(event.path);
        }

        bus.post(event, "_rfe_done_");
    }

    MediaMaster mediaMaster;

    ContentResolver resolver;

    @Override
    public void attach (Context context) {
        super.attach(context);
        resolver = context.getContentResolver();
    }

    public MediaAPI () {
        mediaMaster = new MediaMaster();
        fileThumbnailExecutor.start();
        folderThumbnailExecutor.start();
    }

    public static MediaAPI getInstance () {
        return instance;
    }

    @Subscriber(mode = ThreadMode.ASYNC)
    public void toLoadMedia (LoadMediaEvent event) {
        // safe selects the safe sets and video selects video. With both false, the device
        // image folders are returned.
        if (event.safe) {
            mediaMaster.ensureMediaWalked();
            if (event.video) {
                // new ArrayList copies the map values, so later changes to the map do not change
                // the event's list.
                event.medias = new ArrayList(mediaMaster.videoWalkFolders.values());
            } else {
                event.medias = new ArrayList(mediaMaster.imageWalkFolders.values());
            }
        } else {
            if (event.video) {
                mediaMaster.loadMedia(true, resolver);
                event.medias = new ArrayList(mediaMaster.videoFolders.values());
            } else {
                mediaMaster.loadMedia(false, resolver);
                event.medias = new ArrayList(mediaMaster.imageFolders.values());
            }
        }

        bus.post(event, "_lme_done_");
    }

    public void loadMedia (boolean safe, boolean video) {
        bus.post(new LoadMediaEvent(safe, video));
    }

    /**
     * Thumbnails arrive later as LoadMediaThumbnailEvent posts from the executor.
     */
    public void queueFolderThumbnail (Folder folder) {
        folderThumbnailExecutor.enqueue(folder);
    }

    public void queueFileThumbnail (File file) {
        fileThumbnailExecutor.enqueue(file);
    }

    /**
     * Looks in the cache by cover path and treats a recycled bitmap as missing. On a miss, a
     * selected folder loads its cover image directly, and any other folder loads its cover through
     * resolver. The result is stored back under the cover path.
     */
    public Bitmap loadFolderThumbnail (Folder folder) {
        Bitmap thumbnail = ImageManager.getBitmap(folder.getCoverPath());
        if (thumbnail == null || thumbnail.isRecycled()) {
            if (folder.selected) {
                thumbnail = folder.loadCoverImage();
            } else {
                thumbnail = folder.loadCover(resolver);
            }
        }

        ImageManager.putBitmap(folder.getCoverPath(), thumbnail);

        return thumbnail;
    }

    /**
     * Works the same way per file: checked files load their image directly, others go through
     * resolver, and the result is cached under file.path.
     */
    public Bitmap loadThumbnail (File file) {
        Bitmap thumbnail = ImageManager.getBitmap(file.path);
        if (thumbnail == null || thumbnail.isRecycled()) {
            if (file.checked) {
                thumbnail = file.loadImage();
            } else {
                thumbnail = file.loadThumbnail(resolver);
            }
        }

        ImageManager.putBitmap(file.path, thumbnail);

        return thumbnail;
    }

    public void cancel () {
        cancelled = true;
    }

    /**
     * ensureDirectory runs first, so a null folder throws before any field changes.
     */
    public void setSelection (Folder folder, File... files) {
        folder.ensureDirectory();
        selectedFolder = folder;
        selectedFiles = files;
        cancelled = false;
    }

    public void setSelectedFolders (Folder... folders) {
        selectedFolders = folders;
        for (Folder folder : folders) {
            folder.ensureDirectory();
        }

        cancelled = false;
    }

    /**
     * Moves each file with moveFromParent true and posts (total, processed) after each one.
     * Cancelling during the 2nd of 5 posts (2, 2). Afterwards the parent picks a new cover,
     * database records are deleted, the writer is closed, the safe history is walked again, and
     * the done event is posted.
     */
    public void moveFilesIn (Folder parent, File... files) {
        totalCount = files.length;
        processedCount = 0;

        History history = History.get(true);
        history.openWriter();

        for (File file : files) {
            moveFileIn(parent, file, true, history);
            processedCount++;

            if (cancelled) {
                postUpdate(false, processedCount, processedCount, false);
                break;
            }

            postUpdate(false, totalCount, processedCount, false);
        }

        parent.selectCover();
        DatabaseRecordMaster.deleteRecords(context);
        history.closeWriter();
        mediaMaster.walkMediaHistory();
        bus.post(new UpdateMediaEvent(), "_mue_d_");
    }

    private void postUpdate (boolean deleted, int total, int current, boolean added) {
        UpdateMediaEvent event = new UpdateMediaEvent();
        event.added = added;
        event.deleted = deleted;
        event.total = total;
        event.current = current;
        bus.post(event, "_mue_u_");
    }

    /**
     * The thumbnail is saved before MediaCore.en is called, keyed by MediaCore.sj(file.path,
     * true). When en succeeds and moveFromParent is set, the file leaves its parent, and a parent
     * left empty is dropped from the device map of the file's kind. Then the database record and
     * the history record are written.
     */
    private boolean moveFileIn (Folder parent, File file, boolean moveFromParent, History history) {
        Bitmap thumbnail = loadThumbnail(file);
        if (thumbnail != null) {
            ImageManager.saveThumbnail(MediaCore.sj(file.path, true), thumbnail);
        }

        FileChecker.getInstance().checkBeforeImport(file.path);

        if (MediaCore.en(file.path, (byte) file.type)) {
            Log.e("haha", "suc " + MediaCore.e() +
                    " file " + file.path);
            if (moveFromParent) {
                parent.removeFile(file);
                if (parent.size() == 0) {
                    if (file.isVideo()) {
                        mediaMaster.videoFolders.remove(parent.path);
                    } else {
                        mediaMaster.imageFolders.remove(parent.path);
                    }
                }
            }

            DatabaseRecordMaster.addRecord(file.mediaId, file.type);
            history.writeRecord(file.type, file.path);
            return true;
        }

        Log.e("haha", "fails " + MediaCore.e() +
                " file " + file.path);

        return false;
    }

    /**
     * totalCount is the sum of all folder sizes, so progress spans every folder. Files are taken
     * from the end of folder.files, so each remove leaves the lower indices unchanged. Each file
     * leaves the list before its move is tried, which is why moveFileIn gets moveFromParent false.
     */
    public void moveFoldersIn (Folder... folders) {
        totalCount = 0;
        for (Folder folder : folders) {
            totalCount += folder.size();
        }

        processedCount = 0;

        History history = History.get(true);
        history.openWriter();
        mainLoop:
        for (Folder folder : folders) {
            int i = folder.size() - 1;
            boolean video = false;
            for (; i >= 0; i--) {
                File file = (File) folder.files.remove(i);
                video = file.isVideo();
                moveFileIn(folder, file, false, history);
                processedCount++;

                if (cancelled) {
                    postUpdate(false, processedCount, processedCount, false);
                    break mainLoop;
                }

                postUpdate(false, totalCount, processedCount, false);
            }


            // The map is chosen by the last file's type, so a folder that was already empty goes
            // to the imageFolders branch. A cancel exits through mainLoop, so the current folder
            // stays in its device map.
            if (video) {
                mediaMaster.videoFolders.remove(folder.path);
            } else {
                mediaMaster.imageFolders.remove(folder.path);
            }
        }

        DatabaseRecordMaster.deleteRecords(context);
        history.closeWriter();
        mediaMaster.walkMediaHistory();
        bus.post(new UpdateMediaEvent(), "_mue_d_");
    }

    /**
     * Progress is posted as in moveFilesIn, but the done event is not posted here. It comes from
     * scannerCallback.onComplete once every queued scan finishes. markFinished and flushScan run
     * after the loop so that all scans are queued first.
     */
    public void deleteFiles (Folder folder, File... files) {
        processedCount = 0;
        totalCount = files.length;

        for (File file : files) {
            deleteFile(folder, file, true);

            processedCount++;

            if (cancelled) {
                postUpdate(true, processedCount, processedCount, false);
                break;
            }

            postUpdate(true, totalCount, processedCount, false);
        }

        folder.selectCover();

        History.get(true).recreateFile();

        // markFinished() is called before flushScan, and the scan completion triggers the reloads
        // and the done event.
        scannerCallback.markFinished();
        DatabaseRecordMaster.flushScan(context, scannerCallback);
    }

    /**
     * Files are taken from the end of each folder, as in moveFoldersIn. The walked maps are not
     * touched here; the walkMediaHistory call in onComplete refreshes them after the scan.
     */
    public void deleteFolders (Folder... folders) {
        totalCount = 0;
        for (Folder folder : folders) {
            totalCount += folder.size();
        }

        processedCount = 0;

        mainLoop:
        for (Folder folder : folders) {
            int i = folder.size() - 1;
            for (; i >= 0; i--) {
                File file = (File) folder.files.remove(i);
                deleteFile(folder, file, false);
                processedCount++;

                if (cancelled) {
                    postUpdate(true, processedCount, processedCount, false);
                    break mainLoop;
                }

                postUpdate(true, totalCount, processedCount, false);
            }
        }

        History.get(true).recreateFile();

        scannerCallback.markFinished();
        DatabaseRecordMaster.flushScan(context, scannerCallback);

    }

    /**
     * Only when MediaCore.de returns true does this delete the saved thumbnail, optionally remove
     * the file from its parent, and queue a scan of the path. When removing from the parent, a
     * parent left empty is dropped from the walked map of the file's kind. A failure queues no
     * scan.
     */
    private boolean deleteFile (Folder parent, File file, boolean removeFromParent) {
        if (MediaCore.de(file.path)) {
            Log.e("haha", "suceess " + file.path + " e " + MediaCore.e());
            FileChecker.getInstance().checkBeforeDelete(file.path);

            ImageManager.deleteThumbnail(MediaCore.sj(file.path, true));

            if (removeFromParent) {
                parent.removeFile(file);

                if (parent.size() == 0) {
                    if (file.isVideo()) {
                        mediaMaster.videoWalkFolders.remove(parent.path);
                    } else {
                        mediaMaster.imageWalkFolders.remove(parent.path);
                    }
                }
            }

            DatabaseRecordMaster.queueScan(context, file.path, scannerCallback);

            return true;
        }
        Log.e("haha", "fails " + file.path + " e " + MediaCore.e());

        return false;
    }

    /**
     * true moves the selected folders, false moves the selected files of one folder; the chosen
     * selection is cleared afterwards.
     */
    public void moveSelection (boolean folders) {
        if (folders) {
            moveFoldersIn(selectedFolders);
            selectedFolders = null;
        } else {
            moveFilesIn(selectedFolder, selectedFiles);
            selectedFolder = null;
            selectedFiles = null;
        }
    }

    public void deleteSelection (boolean folders) {
        // reset() must come before any deleteFile, because each delete queues a scan on this
        // callback.
        scannerCallback.reset();

        if (folders) {
            deleteFolders(selectedFolders);
            selectedFolders = null;
        } else {
            deleteFiles(selectedFolder, selectedFiles);
            selectedFolder = null;
            selectedFiles = null;
        }
    }

}
