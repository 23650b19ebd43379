package com.valvatec.lock.presenter;

import com.valvatec.data.scan.ScanResult;

/**
 * Callbacks the scanning presenter uses to drive the scan screen.
 */
public interface ScanningUIController {

    void onScanStart();

    /**
     * The name radius is kept from the declaration; the presenter passes the event progress here.
     */
    void setProgress(float radius);

    void setPercent(int percent);

    void updateCounts(int malwareCount, int total);

    void showResult(ScanResult result);
}
