/*
 * Batches MediaStore work through shared static lists. Ids recorded with addRecord are later
 * deleted from the image and video tables by deleteRecords. File paths queued with queueScan are
 * handed to the media scanner in groups. Because the lists are static, every caller shares the
 * same pending state.
 */
package com.valvatec.data.media;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

public class DatabaseRecordMaster {
    public static final ArrayList pendingPaths = new ArrayList();
    public static final ArrayList imageIds = new ArrayList();
    public static final ArrayList videoIds = new ArrayList();

    public static void deleteRecords(Context context) {
        deleteBatch(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageIds);
        deleteBatch(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoIds);
        imageIds.clear();
        videoIds.clear();
    }

    // deletes the given ids in chunks of 20
    private static void deleteBatch(Context context, Uri uri, ArrayList ids) {
        int i;
        int size = ids.size();
        // times is the chunk count, e.g. 45 ids give ceil(2.25) = 3 chunks of 20, 20 and 5; an
        // empty list gives 0 and nothing is deleted.
        int times = (int) Math.ceil(((double) size) / 20.0d);
        for (i = 0; i < times; i++) {
            int j;
            int temp = (i + 1) * 20;
            int end = temp > size ? size : temp;
            StringBuilder stringBuilder = new StringBuilder("(");
            // Appends every id of the chunk except the last, each followed by a comma; j then
            // points at the last id, which closes the list, e.g. five ids give "(a,b,c,d,e)".
            for (j = i * 20; j < end - 1; j++) {
                stringBuilder.append(ids.get(j)).append(",");
            }
            stringBuilder.append(ids.get(j)).append(")");
            context.getContentResolver().delete(uri, "_id in " + stringBuilder.toString(), null);
        }
    }

    public static void queueScan(Context context, String filePath, ScannerCallback callback) {
        pendingPaths.add(filePath);
        callback.addPending(1);
        // A scan starts once more than five paths wait, i.e. on the sixth; fewer stay pending
        // until flushScan is called.
        if (pendingPaths.size() > 5) {
            flushScan(context, callback);
        }
    }

    public static void flushScan(Context context, ScannerCallback callback) {
        MediaScannerConnection.scanFile(context, (String[]) pendingPaths.toArray(new String[pendingPaths.size()]), null, callback);
        pendingPaths.clear();
    }

    public static void addRecord(long id, int type) {
        // Type 1 means video, matching File.isVideo; any other type goes to the image list.
        if (type == 1) {
            videoIds.add(Long.valueOf(id));
        } else {
            imageIds.add(Long.valueOf(id));
        }
    }
}
