/*
 * Keeps int, long, string and float settings in four in-memory maps, fills each from its own file
 * in the app's files directory when the single instance is built, and writes changed maps back
 * after a debounced delay. Each put updates a map and reschedules flushTask on the handler; when
 * that fires it hands over to queue, whose task saves only the maps that report being modified.
 * Booleans share the int map as 1 or 0. init must run before getInstance, which returns null until
 * then, and every put needs a non-null handler.
 */
package com.valvatec.common;

import android.content.Context;
import android.os.Handler;

import com.valvatec.common.async.QueueEvent;
import com.valvatec.common.atom.AtomicFile;
import com.valvatec.common.datatype.SharedHashMap;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Map;

@SuppressWarnings("unused") public class SafeDB {
    /**
     * Set by init and replaced by each later init call; building an instance reads all four files,
     * so each init repeats that file I/O.
     */
    private static SafeDB instance;

    private Context context;
    private Handler handler;
    /**
     * Posted by scheduleSave; removeCallbacks matches this exact object, so it has to stay one
     * final instance for earlier posts to be cancelled.
     */
    private final Runnable flushTask = new Runnable() {
        @Override public void run() {
            queue.async();
        }
    };
    /**
     * The task body reads the map fields when it runs, not when this object is built, so it may
     * sit above their declarations. Each check skips rewriting a file whose map has no change
     * since its last load or save.
     */
    final QueueEvent queue = new QueueEvent(new Runnable() {
        @Override public void run() {
            if (intValues.isModified()) {
                saveInts(intValues);
            }
            if (longValues.isModified()) {
                saveLongs(longValues);
            }
            if (stringValues.isModified()) {
                saveStrings(stringValues);
            }
            if (floatValues.isModified()) {
                saveFloats(floatValues);
            }
        }
    });

    /**
     * Holds ints and also booleans as 1 or 0, so one key cannot keep a separate int and boolean.
     */
    final SharedHashMap<String, Integer> intValues = new SharedHashMap<String, Integer>();
    final SharedHashMap<String, Long> longValues = new SharedHashMap<String, Long>();
    final SharedHashMap<String, String> stringValues = new SharedHashMap<String, String>();
    final SharedHashMap<String, Float> floatValues = new SharedHashMap<String, Float>();

    /**
     * Private so instances come only from init. Each load catches its own errors, so a missing or
     * damaged file leaves its map empty or partly filled while the other three still load.
     */
    private SafeDB(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        loadInts(intValues);
        loadFloats(floatValues);
        loadLongs(longValues);
        loadStrings(stringValues);
    }

    public static void init(Context context, Handler handler) {
        instance = new SafeDB(context, handler);
    }

    public static SafeDB getInstance() {
        return instance;
    }

    /**
     * Looks only at the int map, so it reports keys set through putInt or putBoolean; a key set
     * only by putString, putLong or putFloat gives false.
     */
    public boolean contains(String key) {
        return intValues.containsKey(key);
    }

    /**
     * Every put returns this so calls can be chained, e.g. putInt("a", 1).putBoolean("b", true),
     * and each one pushes the flush back another second.
     */
    public SafeDB putFloat(String key, float value) {
        floatValues.put(key, value);
        scheduleSave();
        return this;
    }

    public SafeDB putInt(String key, int value) {
        intValues.put(key, value);
        scheduleSave();
        return this;
    }

    public int getInt(String key, int defaultValue) {
        return intValues.containsKey(key) ? intValues.get(key) : defaultValue;
    }

    public SafeDB putLong(String key, long value) {
        longValues.put(key, value);
        scheduleSave();
        return this;
    }

    /**
     * Stored as an int, so getInt on this key returns 1 or 0 afterwards.
     */
    public SafeDB putBoolean(String key, boolean value) {
        intValues.put(key, value ? 1 : 0);
        scheduleSave();
        return this;
    }

    /**
     * Any non-zero int counts as true, so after putInt(k, 7) getBoolean(k, false) returns true.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        if (intValues.containsKey(key)) {
            defaultValue = intValues.get(key) != 0;
        }
        return defaultValue;
    }

    public SafeDB putString(String key, String value) {
        stringValues.put(key, value);
        scheduleSave();
        return this;
    }

    public String getString(String key, String defaultValue) {
        return stringValues.containsKey(key) ? stringValues.get(key) : defaultValue;
    }

    // Debounces writes: the flush runs one second after the last change
    private void scheduleSave() {
        // Removing the pending post first turns a burst into one flush: puts at 0, 300 and 600 ms
        // lead to a single save about 1600 ms after the first.
        handler.removeCallbacks(flushTask);
        handler.postDelayed(flushTask, 1000);
    }

    /**
     * Reads a count and then that many key and value pairs, the layout saveInts writes; a repeated
     * key keeps its later value. clearModified is reached only after every entry is read, so a
     * missing file or a short read leaves the flag untouched.
     */
    private void loadInts(SharedHashMap<String, Integer> map) {
        try {
            AtomicFile file = openFile("_i__");
            RandomAccessFile raf = file.openRead();
            int number = raf.readInt();
            for (int index = 0; index < number; index++) {
                String key = raf.readUTF();
                int value = raf.readInt();
                map.put(key, value);
            }
            raf.close();
            map.clearModified();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }


    private AtomicFile openFile(String filename) {
        // Each store type has its own file directly under the app's private files directory.
        File file = new File(context.getFilesDir() + "/" + filename);
        return new AtomicFile(file);
    }


    /**
     * Layout is a 4-byte count, then per entry a writeUTF key and a 4-byte int. For {"a": 5} that
     * is 4 + 3 + 4 = 11 bytes, since writeUTF puts a 2-byte length before the one byte of "a".
     */
    private void saveInts(SharedHashMap<String, Integer> map) {
        try {
            AtomicFile file = openFile("_i__");
            RandomAccessFile raf = file.startWrite();
            // Cleared before the entries are read, so a put made while this write runs sets the
            // flag again for the next flush; if the file cannot be opened the flag stays set and
            // the next flush tries again.
            map.clearModified();
            raf.writeInt(map.size());
            for (Map.Entry<String, Integer> entry : map.entrySet()) {
                raf.writeUTF(entry.getKey());
                raf.writeInt(entry.getValue());
            }
            // finishWrite takes the stream that startWrite returned and is reached only if every
            // entry was written.
            file.finishWrite(raf);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Same layout as the int file with an 8-byte value per entry, so {"t": 1L} reads as 4 + 3 + 8
     * = 15 bytes.
     */
    private void loadLongs(SharedHashMap<String, Long> map) {
        try {
            AtomicFile file = openFile("_l__");
            RandomAccessFile raf = file.openRead();
            int number = raf.readInt();
            for (int i = 0; i < number; i++) {
                String key = raf.readUTF();
                long value = raf.readLong();
                map.put(key, value);
            }
            raf.close();
            map.clearModified();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the flag before writing, as saveInts does, and writes 8-byte values to match
     * loadLongs.
     */
    final void saveLongs(SharedHashMap<String, Long> map) {
        try {
            AtomicFile file = openFile("_l__");
            RandomAccessFile raf = file.startWrite();
            map.clearModified();
            raf.writeInt(map.size());
            for (Map.Entry<String, Long> entry : map.entrySet()) {
                raf.writeUTF(entry.getKey());
                raf.writeLong(entry.getValue());
            }
            file.finishWrite(raf);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Key and value are both writeUTF strings with their own 2-byte length, so the entry {"k":
     * "ab"} takes 3 + 4 = 7 bytes after the count.
     */
    private void loadStrings(SharedHashMap<String, String> map) {
        try {
            AtomicFile file = openFile("_s__");
            RandomAccessFile raf = file.openRead();
            int number = raf.readInt();
            for (int i = 0; i < number; i++) {
                String key = raf.readUTF();
                String value = raf.readUTF();
                map.put(key, value);
            }
            raf.close();
            map.clearModified();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * writeUTF throws for a string whose encoded form passes 65535 bytes; the catch prints it and
     * finishWrite is skipped.
     */
    final void saveStrings(SharedHashMap<String, String> map) {
        try {
            AtomicFile file = openFile("_s__");
            RandomAccessFile raf = file.startWrite();
            map.clearModified();
            raf.writeInt(map.size());
            for (Map.Entry<String, String> entry : map.entrySet()) {
                raf.writeUTF(entry.getKey());
                raf.writeUTF(entry.getValue());
            }
            file.finishWrite(raf);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Values are 4-byte floats, read in the order saveFloats writes them.
     */
    private void loadFloats(SharedHashMap<String, Float> map) {
        try {
            AtomicFile file = openFile("_f__");
            RandomAccessFile raf = file.openRead();
            int number = raf.readInt();
            for (int i = 0; i < number; i++) {
                String key = raf.readUTF();
                float value = raf.readFloat();
                map.put(key, value);
            }
            raf.close();
            map.clearModified();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    final void saveFloats(SharedHashMap<String, Float> map) {
        try {
            AtomicFile file = openFile("_f__");
            RandomAccessFile raf = file.startWrite();
            map.clearModified();
            raf.writeInt(map.size());
            for (Map.Entry<String, Float> entry : map.entrySet()) {
                raf.writeUTF(entry.getKey());
                raf.writeFloat(entry.getValue());
            }
            file.finishWrite(raf);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

}
