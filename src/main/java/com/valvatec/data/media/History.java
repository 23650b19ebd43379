/*
 * Keeps three append-only history files, media, normal and com, under Configure.rootPath, one
 * singleton each. Every file begins with a two-byte header. Its first byte is 2 while a writer is
 * open and becomes 1 when closeWriter runs, so isValid can tell whether a write completed. Each
 * record is a type byte, a writeUTF path and a newline byte. Writing needs openWriter, then
 * writeRecord or writeRecords, then closeWriter. walk reads records back, and compact uses it to
 * drop entries whose files are gone.
 */
package com.valvatec.data.media;

import android.util.SparseArray;

import com.valvatec.data.Configure;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;

public class History {
    private static final History comHistory;
    private static final History mediaHistory;
    private static final History normalHistory;
    public final java.io.File file;
    private boolean isMedia;
    private RandomAccessFile writer;

    static {
        normalHistory = new History(1);
        mediaHistory = new History(0);
        comHistory = new History(2);
    }

    public boolean isMedia() {
        return this.isMedia;
    }

    /**
     * Type 0 is the media history; an unknown type leaves file null.
     */
    private History(int type) {
        this.isMedia = type == 0;
        switch (type) {
            case 0:
                this.file = new java.io.File(Configure.rootPath + "_history_me_");
                return;
            case 1:
                this.file = new java.io.File(Configure.rootPath + "_history_nor_");
                return;
            case 2:
                this.file = new java.io.File(Configure.rootPath + "_history_com_");
                return;
            default:
                this.file = null;
                return;
        }
    }

    /**
     * Only the media and normal histories are reachable here; the com history has its own getter.
     */
    public static History get(boolean media) {
        return media ? mediaHistory : normalHistory;
    }

    public static History getComHistory() {
        return comHistory;
    }

    // a completely written file starts with the byte 1
    public boolean isValid() {
        boolean valid = true;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(this.file)));
            // Reads the first character; a header byte of 1 decodes to the value 1.
            if (1 != reader.read()) {
                valid = false;
            }
            reader.close();
            return valid;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // rewrites the file keeping only records whose files still exist
    public void compact() {
        int i;
        SparseArray pathsByType = new SparseArray();
        walk(new History$1(this, pathsByType));
        // If the old file can't be deleted and recreated, nothing is written and the file keeps
        // its records.
        if (recreateFile()) {
            openWriter();
            // Writes types in descending key order, so records end up grouped by type and their
            // earlier interleaving is lost.
            for (i = pathsByType.size() - 1; i >= 0; i--) {
                int key = pathsByType.keyAt(i);
                ArrayList array = (ArrayList) pathsByType.get(key);
                writeRecords(key, array);
                array.clear();
            }
            closeWriter();
        }
        pathsByType.clear();
    }

    public boolean recreateFile() {
        boolean success = false;
        try {
            // delete returns false when the file does not exist, so in that case no file is
            // created and compaction is skipped.
            if (this.file.delete() && this.file.createNewFile()) {
                success = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return success;
    }

    // marks the header as being written and moves to the end of the file
    public boolean openWriter() {
        boolean success = false;
        try {
            this.writer = new RandomAccessFile(this.file, "rw");
            this.writer.seek(0);
            // Writes byte 2 followed by a newline byte; closeWriter later overwrites the 2 with 1.
            this.writer.write(2);
            this.writer.write(10);
            // Appends after any existing records; on a fresh file this is just past the header.
            this.writer.seek(this.writer.length());
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    public void closeWriter() {
        try {
            this.writer.seek(0);
            this.writer.write(1);
            this.writer.close();
            this.writer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires an open writer; only IOException is caught, so calling this before openWriter
     * throws.
     */
    public void writeRecord(int type, String path) {
        try {
            // write keeps only the low 8 bits of type.
            this.writer.write(type);
            this.writer.writeUTF(path);
            this.writer.write(10);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void writeRecords(int type, ArrayList paths) {
        RandomAccessFile w = this.writer;
        Iterator it = paths.iterator();
        while (it.hasNext()) {
            String path = (String) it.next();
            try {
                w.write(type);
                w.writeUTF(path);
                w.write(10);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean walk(WalkHistory cb) {
        boolean success = false;
        try {
            RandomAccessFile r = new RandomAccessFile(this.file, "r");
            // Skips the two-byte header without checking it; isValid is the method that checks it.
            r.skipBytes(2);
            while (true) {
                int type = r.read();
                // Only reaching end of file at a record boundary counts as success; a truncated
                // record makes readUTF throw, and walk returns false after reporting the records
                // it already read.
                if (type != -1) {
                    // A stored 127 is reported as type 0.
                    if (type == 127) {
                        type = 0;
                    }
                    String path = r.readUTF();
                    // Skips the newline byte that follows each path.
                    r.skipBytes(1);
                    cb.onRecord(type, path);
                } else {
                    success = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    public interface WalkHistory {
        int getCount();

        void onRecord(int type, String path);
    }
}
