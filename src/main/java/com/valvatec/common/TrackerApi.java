/*
 * Sends Google Analytics events through one tracker built from a tracking id, and only while
 * Utils.isTrackingEnabled reports true for the stored context. init sets the shared instance that
 * getInstance returns, which is null before then.
 */
package com.valvatec.common;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders.EventBuilder;
import com.google.android.gms.analytics.Tracker;

public final class TrackerApi {
    private static TrackerApi instance;
    private Context context;
    private Tracker tracker;

    public static TrackerApi getInstance() {
        return instance;
    }

    public static void init(Context context, String trackingId) {
        instance = new TrackerApi(context, trackingId);
    }

    public TrackerApi(Context context, String trackingId) {
        this.context = context;
        tracker = GoogleAnalytics.getInstance(context).newTracker(trackingId);
    }

    public final void sendEventWithValue(String category, String action, String label, long value) {
        // Checked on every send, so turning tracking off takes effect from the next event.
        if (Utils.isTrackingEnabled(context)) {
            tracker.send(new EventBuilder(category, action).setLabel(label).setValue(value).build());
        }
    }

    public final void sendEvent(String category, String action) {
        // Sends an empty label and a value of 1.
        this.sendEventWithValue(category, action, "", 1);
    }

}
