package com.valvatec.data.media;

public interface History$WalkHistory {
    /**
     * Number of records the callback has accepted.
     */
    int getCount();

    void onRecord(int i, String str);
}
