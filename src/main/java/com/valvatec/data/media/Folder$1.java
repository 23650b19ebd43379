/*
 * Orders File objects by dateModified, oldest first, by subtracting the values; the stored folder
 * reference plays no part in the comparison.
 */
package com.valvatec.data.media;

import java.util.Comparator;

class Folder$1 implements Comparator {
    final Folder folder;

    Folder$1(Folder folder) {
        this.folder = folder;
    }

    @Override
    public int compare(Object x0, Object x1) {
        return this.compareByDateModified((File) x0, (File) x1);
    }

    public int compareByDateModified(File file1, File file2) {
        return file1.dateModified - file2.dateModified;
    }
}
