/*
 * Holds one scan progress update: progress, total, stage and found count.
 */
package com.valvatec.data.scan;

public class UpdateScanProgressEvent {
    public float progress;
    public int total;
    public int stage;
    public int found;
}
