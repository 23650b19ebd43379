/*
 * Carries the mode of a scan that should start.
 */
package com.valvatec.data.scan;

public class StartScanEvent {
    public int mode;

    public StartScanEvent(int mode) {
        this.mode=mode;
    }
}
