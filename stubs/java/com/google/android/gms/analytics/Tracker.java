// Stand-in for Google Analytics v4 (com.google.android.gms.analytics): accepts hits and sends
// nothing (no network in this build).
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> hit) {
    }
}
