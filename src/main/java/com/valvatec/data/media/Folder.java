/*
 * Groups media File objects under one directory. It keeps a video count that addFile and
 * removeFile maintain. The cover is the first file in the list. Name lookups throw
 * FileNotFoundException rather than returning null, and sortFiles reorders the list in place,
 * which also changes which file becomes the cover.
 */
package com.valvatec.data.media;

import android.content.ContentResolver;
import android.graphics.Bitmap;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;

public final class Folder {
    /**
     * Changed only by addFile and removeFile; adding to files directly leaves it out of step.
     */
    private int videoCount;
    public ArrayList files = new ArrayList();
    public String name;
    public String path;
    public String coverPath;
    public boolean selected;
    public int type;

    public String getCoverPath() {
        // The cover is chosen lazily and then cached; for an empty folder it stays null, so the
        // next call tries again.
        if (this.coverPath == null) {
            selectCover();
        }
        return this.coverPath;
    }

    public File selectCover() {
        File file = null;
        if (this.files.size() == 0) {
            this.coverPath = null;
        } else {
            file = (File) this.files.get(0);
            this.coverPath = file.path;
        }
        return file;
    }

    public void addFile(File file) {
        this.files.add(file);
        if (file.isVideo()) {
            this.videoCount++;
        }
    }

    public void removeFile(File file) {
        // The count drops even if the file was not in the list, because the result of remove is
        // not checked.
        this.files.remove(file);
        if (file.isVideo()) {
            this.videoCount--;
        }
    }

    public final File findFile(String name) throws FileNotFoundException {
        for (File file : (ArrayList<File>) this.files) {
            if (file.name.equals(name)) {
                return file;
            }
        }
        throw new FileNotFoundException("file: " + name);
    }

    public int indexOfFile(String name) throws FileNotFoundException {
        int i;
        // Searches from the end, so with duplicate names it returns the last match's index, while
        // findFile returns the first match.
        for (i = this.files.size() - 1; i >= 0; i--) {
            if (((File) this.files.get(i)).name.equals(name)) {
                return i;
            }
        }
        throw new FileNotFoundException("file: " + name);
    }

    public final File getFile(int index) {
        return (File) this.files.get(index);
    }

    public final int size() {
        return this.files.size();
    }

    public ArrayList sortFiles(int type) {
        // Type 1 sorts by dateModified, oldest first, and type 2 sorts by name; any other type
        // throws.
        switch (type) {
            case 1:
                Collections.sort(files, new Folder$1(this));
                break;
            case 2:
                Collections.sort(files, new Folder$2(this));
                break;
            default:
                throw new RuntimeException("unknown sort type " + type);
        }
        return files;
    }

    public Bitmap loadCover(ContentResolver cr) {
        // selectCover recomputes the cover on each call, so it always reflects the current first
        // file.
        File file = selectCover();
        return file != null ? file.loadThumbnail(cr) : null;
    }

    public Bitmap loadCoverImage() {
        File file = selectCover();
        return file != null ? file.loadImage() : null;
    }

    public void ensureDirectory() {
        // Creates the directory and any missing parents; the result of mkdirs is ignored.
        new java.io.File(this.path).mkdirs();
    }
}
