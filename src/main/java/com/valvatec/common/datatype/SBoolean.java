package com.valvatec.common.datatype;

import com.valvatec.common.SafeDB;

/** One boolean kept in SafeDB under its key (read from SafeDB each time, like SInt). */
public class SBoolean {
    private final String key;
    private final boolean defaultValue;

    public SBoolean(String key, boolean defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public boolean getValue() {
        return SafeDB.getInstance().getBoolean(key, defaultValue);
    }

    public void setValue(boolean value) {
        SafeDB.getInstance().putBoolean(key, value);
    }
}
