package com.valvatec.common.atom;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A file replaced whole or not at all. Before a write the current file is renamed to a backup;
 * finishing the write deletes the backup. A write that dies halfway leaves the backup, and the
 * next read or write takes the backup back as the file.
 */
public class AtomicFile {
    private final File file;
    private final File backup;

    public AtomicFile(File file) {
        this.file = file;
        this.backup = new File(file.getPath() + ".bak");
    }

    /** Opens the file for reading (throws if there is none). */
    public RandomAccessFile openRead() throws IOException {
        if (backup.exists()) {
            file.delete();
            backup.renameTo(file);
        }
        return new RandomAccessFile(file, "r");
    }

    /** Starts a write: returns the file opened empty; finish with finishWrite(RandomAccessFile). */
    public RandomAccessFile startWrite() throws IOException {
        if (backup.exists()) {
            // the backup is the last whole file; what is at the file's name is an unfinished write
            file.delete();
        } else if (file.exists() && !file.renameTo(backup)) {
            throw new IOException("cannot back up " + file);
        }
        file.getParentFile().mkdirs();
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        raf.setLength(0);
        return raf;
    }

    /** Finishes a write begun with startWrite(): the data reaches the disk, then the backup goes. */
    public void finishWrite(RandomAccessFile raf) throws IOException {
        raf.getFD().sync();
        raf.close();
        backup.delete();
    }
}
