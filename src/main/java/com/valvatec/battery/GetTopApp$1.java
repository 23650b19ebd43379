package com.valvatec.battery;

import android.annotation.TargetApi;
import android.app.usage.UsageStats;

import java.util.Comparator;

/**
 * Comparator that sorts usage stats by last-used time.
 */
class GetTopApp$1 implements Comparator<UsageStats> {

    final GetTopApp topApp;

    GetTopApp$1(GetTopApp topApp) {
        this.topApp = topApp;
    }

    @Override
    public int compare(UsageStats lhs, UsageStats rhs) {
        return compareLastTimeUsed(lhs, rhs);
    }

    // Most recently used first
    @TargetApi(21)
    public int compareLastTimeUsed(UsageStats lhs, UsageStats rhs) {
        // Descending order: the later timestamp comes first, and equal times compare as 0.
        return lhs.getLastTimeUsed() > rhs.getLastTimeUsed() ? -1 : lhs.getLastTimeUsed() == rhs.getLastTimeUsed() ? 0 : 1;
    }
}
