package com.valvatec.common.datatype;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A HashMap shared between threads (written on the main thread, read and saved on queue and bus
 * threads): every call holds the map's lock, keySet/entrySet/values are copies that can be walked
 * while others write, and every change raises the modified flag that the stores clear when they
 * save.
 */
public class SharedHashMap<K, V> {
    private final HashMap<K, V> map = new HashMap<K, V>();
    private boolean modified;

    public synchronized V put(K key, V value) {
        modified = true;
        return map.put(key, value);
    }

    public synchronized V get(Object key) {
        return map.get(key);
    }

    public synchronized V remove(Object key) {
        modified = true;
        return map.remove(key);
    }

    public synchronized boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    public synchronized int size() {
        return map.size();
    }

    public synchronized void clear() {
        modified = true;
        map.clear();
    }

    public synchronized Set<K> keySet() {
        return new HashSet<K>(map.keySet());
    }

    public synchronized Set<Map.Entry<K, V>> entrySet() {
        Set<Map.Entry<K, V>> entries = new HashSet<Map.Entry<K, V>>();
        for (Map.Entry<K, V> entry : map.entrySet()) {
            entries.add(new AbstractMap.SimpleImmutableEntry<K, V>(entry));
        }
        return entries;
    }

    public synchronized Collection<V> values() {
        return new ArrayList<V>(map.values());
    }

    public synchronized HashMap<K, V> snapshot() {
        return new HashMap<K, V>(map);
    }

    public synchronized boolean isModified() {
        return modified;
    }

    public synchronized void clearModified() {
        modified = false;
    }
}
