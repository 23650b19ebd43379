/*
 * Collects history records into per-type lists in the given SparseArray. It keeps and counts only
 * those paths whose mapped file still exists on disk. History.compact uses it to gather the
 * records it then writes back.
 */
package com.valvatec.data.media;

import android.util.SparseArray;

import java.util.ArrayList;

class History$1 implements History.WalkHistory {
    int count;
    final History history;
    final SparseArray ht;

    History$1(History history, SparseArray ht) {
        this.history = history;
        this.ht = ht;
    }

    @Override
    public void onRecord(int type, String path) {
        ArrayList list = (ArrayList) this.ht.get(type);
        // A list is created for each type it sees, even when none of that type's paths survive.
        if (list == null) {
            list = new ArrayList();
            this.ht.put(type, list);
        }
        if (new java.io.File(MediaCore.sj(path, false)).exists()) {
            list.add(path);
            this.count++;
        }
    }

    @Override
    public int getCount() {
        return this.count;
    }
}
