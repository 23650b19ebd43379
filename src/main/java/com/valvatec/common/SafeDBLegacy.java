/*
 * Reads settings from five files in a marker-based layout, copies the int, float, long and string
 * entries into SafeDB, then deletes these files. Each file starts with a type ordinal and an entry
 * count; each entry is marker 1, a writeUTF key, marker 2 and the value, and array entries carry
 * their own element type and count. The save methods with writeList and the write helpers produce
 * the layout that the load methods and read helpers consume. SafeDB.init must have run first,
 * since the constructor writes through SafeDB.getInstance.
 */
package com.valvatec.common;

import android.content.Context;
import android.os.Handler;

import com.valvatec.common.async.QueueEvent;
import com.valvatec.common.datatype.SharedHashMap;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unused") public class SafeDBLegacy {
    private static SafeDBLegacy instance;
    /**
     * Ordinals are written to the files (INT 0, LONG 1, STRING 2, ARRAY 3, FLOAT 4), so reordering
     * or inserting constants changes how existing files are read.
     */
    private enum DataType {INT, LONG, STRING, ARRAY, FLOAT}

    private Context context;
    private Handler handler;
    /**
     * Runs the flush body directly on whatever thread runs this task, without going through the
     * queue.
     */
    private final Runnable flushTask = new Runnable() {
        @Override public void run() {
            queue.task.run();
        }
    };
    /**
     * Same checks as SafeDB's flush plus a fifth for the array map; each save runs only for a map
     * whose flag is set.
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
            if (arrayValues.isModified()) {
                saveArrays(arrayValues);
            }
        }
    });
    final SharedHashMap<String, Integer> intValues = new SharedHashMap<String, Integer>();
    final SharedHashMap<String, Long> longValues = new SharedHashMap<String, Long>();
    final SharedHashMap<String, String> stringValues = new SharedHashMap<String, String>();
    final SharedHashMap<String, Float> floatValues = new SharedHashMap<String, Float>();
    /**
     * Raw lists; the element type comes from the first element when saved and from a stored
     * ordinal when loaded.
     */
    final SharedHashMap<String, ArrayList> arrayValues = new SharedHashMap<String, ArrayList>();

    /**
     * Loads all five files, then migrates. The copy loops have no catch, so if SafeDB.getInstance
     * returns null the first copied key throws NullPointerException out of the constructor and
     * nothing is deleted; with all maps empty no call is made and the files are still deleted.
     */
    private SafeDBLegacy(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        loadInts(intValues);
        loadFloats(floatValues);
        loadLongs(longValues);
        loadStrings(stringValues);
        loadArrays(arrayValues);

        // Migrate the legacy values into the new store, then delete the old files
        SafeDB newDB = SafeDB.getInstance();
        // Each put on the new store reschedules its one-second flush, so however many keys are
        // copied, its files are written once, about a second after the last put.
        Set<String> keys = intValues.keySet();
        for (String k : keys) {
            newDB.putInt(k, intValues.get(k));
        }

        keys = floatValues.keySet();
        for (String k : keys) {
            newDB.putFloat(k, floatValues.get(k));
        }

        keys = longValues.keySet();
        for (String k : keys) {
            newDB.putLong(k, longValues.get(k));
        }

        keys = stringValues.keySet();
        for (String k : keys) {
            newDB.putString(k, stringValues.get(k));
        }

        // deleteFile returns false for a missing file instead of throwing, so this runs the same
        // whether or not the files existed; these names differ from SafeDB's, so its files are
        // untouched.
        context.deleteFile("_i_");
        context.deleteFile("_f_");
        context.deleteFile("_l_");
        context.deleteFile("_s_");
        context.deleteFile("_a_");
    }

    /**
     * Migration and deletion happen during construction; a later call finds no files and copies
     * nothing.
     */
    public static void init(Context context, Handler handler) {
        instance = new SafeDBLegacy(context, handler);
    }

    /**
     * The type and both markers are read and discarded, not checked. One entry {"a": 5} spans 4 +
     * 3 + 4 + 4 = 15 bytes after the 8-byte header. A missing file makes openFileInput throw,
     * which the catch prints, leaving the map empty.
     */
    private void loadInts(SharedHashMap<String, Integer> map) {
        try {
            FileInputStream fis = context.openFileInput("_i_");
            DataInputStream in = new DataInputStream(fis);
            in.readInt();  //ignore type
            int number = in.readInt();
            for (int i = 0; i < number; i++) {
                in.readInt(); //ignore marker
                String key = in.readUTF();
                in.readInt(); //ignore marker
                int value = in.readInt();
                map.put(key, value);
            }
            in.close();
            fis.close();
            map.clearModified();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * MODE_PRIVATE replaces any earlier contents. The flag is cleared only after both streams
     * close without error, so a failed write leaves it set for the next flush.
     */
    final void saveInts(SharedHashMap<String, Integer> map) {
        try {
            FileOutputStream fos = context.openFileOutput("_i_", Context.MODE_PRIVATE);
            DataOutputStream out = new DataOutputStream(fos);
            out.writeInt(DataType.INT.ordinal());
            out.writeInt(map.size());
            for (Map.Entry<String, Integer> entry : map.entrySet()) {
                out.writeInt(1);
                out.writeUTF(entry.getKey());
                out.writeInt(2);
                out.writeInt(entry.getValue());
            }
            out.flush();
            out.close();
            fos.flush();
            fos.close();
            map.clearModified();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Same layout as the int file with an 8-byte value, so one entry takes 4 + key + 4 + 8 bytes.
     */
    private void loadLongs(SharedHashMap<String, Long> map) {
        try {
            FileInputStream fis = context.openFileInput("_l_");
            DataInputStream in = new DataInputStream(fis);
            in.readInt(); //ignore type
            int number = in.readInt();
            for (int i = 0; i < number; i++) {
                in.readInt(); //ignore marker
                String key = in.readUTF();
                in.readInt(); //ignore marker
                long value = in.readLong();
                map.put(key, value);
            }
            in.close();
            fis.close();
            map.clearModified();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes LONG's ordinal as the type, which loadLongs reads and discards.
     */
    final void saveLongs(SharedHashMap<String, Long> map) {
        try {
            FileOutputStream fos = context.openFileOutput("_l_", Context.MODE_PRIVATE);
            DataOutputStream out = new DataOutputStream(fos);
            out.writeInt(DataType.LONG.ordinal());
            out.writeInt(map.size());
            for (Map.Entry<String, Long> entry : map.entrySet()) {
                out.writeInt(1);
                out.writeUTF(entry.getKey());
                out.writeInt(2);
                out.writeLong(entry.getValue());
            }
            out.flush();
            out.close();
            fos.flush();
            fos.close();
            map.clearModified();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Both the key and the value are writeUTF strings, each preceded by its own marker.
     */
    private void loadStrings(SharedHashMap<String, String> map) {
        try {
            FileInputStream fis = context.openFileInput("_s_");
            DataInputStream in = new DataInputStream(fis);
            in.readInt(); //ignore type
            int number = in.readInt();
            for (int i = 0; i < number; i++) {
                in.readInt(); //ignore marker
                String key = in.readUTF();
                in.readInt(); //ignore marker
                String value = in.readUTF();
                map.put(key, value);
            }
            in.close();
            fis.close();
            map.clearModified();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    final void saveStrings(SharedHashMap<String, String> map) {
        try {
            FileOutputStream fos = context.openFileOutput("_s_", Context.MODE_PRIVATE);
            DataOutputStream out = new DataOutputStream(fos);
            out.writeInt(DataType.STRING.ordinal());
            out.writeInt(map.size());
            for (Map.Entry<String, String> entry : map.entrySet()) {
                out.writeInt(1);
                out.writeUTF(entry.getKey());
                out.writeInt(2);
                out.writeUTF(entry.getValue());
            }
            out.flush();
            out.close();
            fos.flush();
            fos.close();
            map.clearModified();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Values are 4-byte floats written by saveFloats under FLOAT's ordinal.
     */
    private void loadFloats(SharedHashMap<String, Float> map) {
        try {
            FileInputStream fis = context.openFileInput("_f_");
            DataInputStream in = new DataInputStream(fis);
            in.readInt(); //ignore type
            int number = in.readInt();
            for (int i = 0; i < number; i++) {
                in.readInt(); //ignore marker
                String key = in.readUTF();
                in.readInt(); //ignore marker
                float value = in.readFloat();
                map.put(key, value);
            }
            in.close();
            fis.close();
            map.clearModified();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    final void saveFloats(SharedHashMap<String, Float> map) {
        try {
            FileOutputStream fos = context.openFileOutput("_f_", Context.MODE_PRIVATE);
            DataOutputStream out = new DataOutputStream(fos);
            out.writeInt(DataType.FLOAT.ordinal());
            out.writeInt(map.size());
            for (Map.Entry<String, Float> entry : map.entrySet()) {
                out.writeInt(1);
                out.writeUTF(entry.getKey());
                out.writeInt(2);
                out.writeFloat(entry.getValue());
            }
            out.flush();
            out.close();
            fos.flush();
            fos.close();
            map.clearModified();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Each entry carries an element type ordinal; the matching read helper then reads the count
     * and values. The list goes into the map before it is filled, so a read that fails partway
     * leaves a partly filled list under that key and skips clearModified.
     */
    @SuppressWarnings("unchecked") private void loadArrays(SharedHashMap<String, ArrayList> arrays) {
        try {
            FileInputStream fis = context.openFileInput("_a_");
            DataInputStream in = new DataInputStream(fis);
            in.readInt(); //ignore type
            int number = in.readInt();
            for (int i = 0; i < number; i++) {
                in.readInt(); //ignore marker
                String key = in.readUTF();
                in.readInt(); //ignore marker
                // values()[n] throws ArrayIndexOutOfBoundsException for an ordinal outside 0 to 4,
                // which ends the whole load through the outer catch.
                DataType type = DataType.values()[in.readInt()];
                switch (type) {
                    case INT -> {
                        ArrayList<Integer> list = new ArrayList();
                        arrays.put(key, list);
                        readInts(in, list);
                    }
                    case LONG -> {
                        ArrayList<Long> list = new ArrayList();
                        arrays.put(key, list);
                        readLongs(in, list);
                    }
                    case FLOAT -> {
                        ArrayList<Float> list = new ArrayList();
                        arrays.put(key, list);
                        readFloats(in, list);
                    }
                    case STRING -> {
                        ArrayList<String> list = new ArrayList();
                        arrays.put(key, list);
                        readStrings(in, list);
                    }
                    // ARRAY has no branch, so such an entry adds nothing to the map and reads no
                    // bytes past its type.
                    default -> {
                    }
                }
            }

            in.close();
            fis.close();
            arrays.clearModified();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Header is ARRAY's ordinal and the count of non-empty lists; each entry then follows the
     * marker layout, with writeList supplying element type, size and elements.
     */
    final void saveArrays(SharedHashMap<String, ArrayList> arrays) {
        try {
            FileOutputStream fos = context.openFileOutput("_a_", Context.MODE_PRIVATE);
            DataOutputStream out = new DataOutputStream(fos);
            out.writeInt(DataType.ARRAY.ordinal());
            // The count leaves out the lists skipped below for being empty.
            out.writeInt((int) arrays.values().stream().filter(list -> !list.isEmpty()).count());
            for (Map.Entry<String, ArrayList> entry : arrays.entrySet()) {
                // writeList reads element 0 to pick the type, so an empty list would throw
                // IndexOutOfBoundsException; skipping it means empty lists are not stored and are
                // absent after a load.
                if (entry.getValue().size() == 0) continue;
                out.writeInt(1);
                out.writeUTF(entry.getKey());
                out.writeInt(2);
                writeList(out, entry.getValue());
            }
            out.flush();
            out.close();
            fos.flush();
            fos.close();
            arrays.clearModified();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    // The element type of the list is taken from its first element
    @SuppressWarnings("unchecked") private void writeList(DataOutputStream out, ArrayList list) throws IOException {
        // A null or unsupported first element reaches the RuntimeException, which saveArrays's
        // catch prints, leaving the array flag set. Only this element is tested; a later element
        // of another type fails with ClassCastException inside the chosen writer.
        Object first = list.get(0);
        if (first instanceof Integer) {
            writeInts(out, list);
        } else if (first instanceof Long) {
            writeLongs(out, list);
        } else if (first instanceof String) {
            writeStrings(out, list);
        } else if (first instanceof Float) {
            writeFloats(out, list);
        } else {
            throw new RuntimeException("Unknown data type " + list);
        }
    }

    /**
     * Reads the count, then that many 4-byte ints; a count of zero or below adds nothing.
     */
    private void readInts(DataInputStream in, ArrayList<Integer> list) throws IOException {
        int number = in.readInt();
        for (int i=0; i < number; i++) {
            list.add(in.readInt());
        }
    }

    /**
     * Writes INT's ordinal, the size, then each value, so [7, 8] becomes 0, 2, 7, 8 as four 4-byte
     * ints, 16 bytes.
     */
    private void writeInts(DataOutputStream out, ArrayList<Integer> list)
            throws IOException {
        out.writeInt(DataType.INT.ordinal());
        out.writeInt(list.size());
        for (Integer integer : list) {
            out.writeInt(integer);
        }
    }

    /**
     * loadArrays has already consumed the type ordinal, so this starts at the count.
     */
    private void readLongs(DataInputStream in, ArrayList<Long> list) throws IOException {
        int number = in.readInt();
        for (int i = 0; i < number; i++) {
            list.add(in.readLong());
        }
    }

    /**
     * [5L] becomes ordinal 1, size 1, then one 8-byte long, 16 bytes in all.
     */
    private void writeLongs(DataOutputStream out, ArrayList<Long> list) throws IOException {
        out.writeInt(DataType.LONG.ordinal());
        out.writeInt(list.size());
        for (Long l : list) {
            out.writeLong(l);
        }
    }

    /**
     * Each element is a writeUTF string with its own 2-byte length.
     */
    private void readStrings(DataInputStream in, ArrayList<String> list) throws IOException {
        int number = in.readInt();
        for (int i=0; i < number; i++){
            list.add(in.readUTF());
        }
    }

    /**
     * A string over 65535 encoded bytes makes writeUTF throw, ending the array save through
     * saveArrays's catch.
     */
    private void writeStrings(DataOutputStream out, ArrayList<String> list)
            throws IOException {
        out.writeInt(DataType.STRING.ordinal());
        out.writeInt(list.size());
        for (String string : list) {
            out.writeUTF(string);
        }
    }

    /**
     * Reads 4-byte floats in the order writeFloats wrote them.
     */
    private void readFloats(DataInputStream in, ArrayList<Float> list) throws IOException {
        int number = in.readInt();
        for (int i=0; i < number; i++) {
            list.add(in.readFloat());
        }
    }

    /**
     * Each element is unboxed, so a null element throws NullPointerException and ends the save.
     */
    private void writeFloats(DataOutputStream out, ArrayList<Float> list)
            throws IOException {
        out.writeInt(DataType.FLOAT.ordinal());
        out.writeInt(list.size());
        for (Float f : list) {
            out.writeFloat(f);
        }
    }
}
