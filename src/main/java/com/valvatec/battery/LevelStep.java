package com.valvatec.battery;

import android.os.SystemClock;

/**
 * Times the battery level's steps: measure gives the seconds one level step took, from the last
 * level change to this one.
 */
class LevelStep {
    int level;
    long since;

    /** The step under way began before now, so the first change only starts the clock. */
    void reset(int level) {
        this.level = level;
        since = 0;
    }

    /** Seconds per level step since the last change; 0 while the level stays or after a reset. */
    int measure(int level) {
        if (level == this.level) {
            return 0;
        }
        long now = SystemClock.elapsedRealtime();
        int seconds = since == 0 ? 0 : (int) ((now - since) / 1000 / Math.abs(level - this.level));
        this.level = level;
        since = now;
        return seconds;
    }
}
