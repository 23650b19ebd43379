/*
 * Orders File objects by name with case-sensitive String.compareTo; the stored folder reference
 * plays no part in the comparison.
 */
package com.valvatec.data.media;

import java.util.Comparator;

class Folder$2 implements Comparator {
    final Folder folder;

    Folder$2(Folder folder) {
        this.folder = folder;
    }

    @Override
    public int compare(Object x0, Object x1) {
        return this.compareByName((File) x0, (File) x1);
    }

    public int compareByName(File file1, File file2) {
        return file1.name.compareTo(file2.name);
    }
}
