/*
 * Wraps one string setting kept in SafeDB under a fixed key. Nothing is cached: every getValue and
 * setValue goes straight to SafeDB's shared instance, and reads pass defaultValue along.
 */
package com.valvatec.common.datatype;

import com.valvatec.common.SafeDB;

/** One string kept in SafeDB under its key. */
public class SString {
    private final String key;
    private final String defaultValue;

    public SString(String key, String defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String getValue() {
        return SafeDB.getInstance().getString(key, defaultValue);
    }

    public void setValue(String value) {
        SafeDB.getInstance().putString(key, value);
    }
}
