/*
 * Callbacks ScanningPresenter uses to show scan start, progress, per-stage counts and the final
 * result.
 */
package com.valvatec.lock.presenter;

import com.valvatec.data.scan.ScanResult;

public interface ScanningUIController {

    void onScanStart();

    void setProgress(float progress);

    void setPercent(int percent);

    void updateCounts(int step, int count);

    void showResult(ScanResult result);
}
