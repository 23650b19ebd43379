package com.valvatec.common.datatype;

import com.valvatec.common.SafeDB;

/**
 * One int kept in SafeDB under its key. Nothing is cached: every read goes to SafeDB, so
 * instances made at class load (before SafeDB.init) and several instances of one key agree.
 */
public class SInt {
    private final String key;
    private final int defaultValue;

    public SInt(String key, int defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public Integer getValue() {
        return SafeDB.getInstance().getInt(key, defaultValue);
    }

    public void setValue(int value) {
        SafeDB.getInstance().putInt(key, value);
    }

    public boolean equalsValue(int value) {
        return getValue() == value;
    }
}
