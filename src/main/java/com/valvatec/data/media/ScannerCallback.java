/*
 * Counts media-scan completion callbacks against an expected total and tells a listener when all
 * are done. Callers raise the total with addPending, then call markFinished; only after that are
 * progress and completion reported.
 */
package com.valvatec.data.media;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class ScannerCallback implements MediaScannerConnection.OnScanCompletedListener {
    public int completedCount;
    ScannerListener listener;
    public int totalCount;
    public boolean finished;

    public ScannerCallback(ScannerListener listener) {
        this.listener=listener;
        reset();
    }

    public void reset() {
        totalCount=0;
        completedCount=0;
        finished=false;
    }

    public void addPending(int counted) {
        totalCount+=counted;
    }

    public void markFinished() {
        finished=true;
        // If every scan already finished before this call, completion is reported here instead of
        // from onScanCompleted.
        if (completedCount>=totalCount) listener.onComplete();
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        completedCount++;
        // Before markFinished, callbacks only count, since the total may still grow; for example,
        // with a total of 3 the third callback after markFinished reports completion.
        if (finished) {
            if (completedCount>=totalCount) listener.onComplete();
            else listener.onProgress(totalCount,completedCount);
        }
    }

    public interface ScannerListener {
        public void onComplete();
        public void onProgress(int totalCount, int completedCount);
    }
}
