package com.daldetec.maf.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Values cached for the current login, in memory only; clear() drops them at logout.
 */
public class SessionDataManager {

    private static SessionDataManager instance;

    private final Map<String, Object> values = new HashMap<String, Object>();

    private SessionDataManager() {
    }

    public static synchronized SessionDataManager getInstance() {
        if (instance == null) {
            instance = new SessionDataManager();
        }
        return instance;
    }

    /**
     * -1 for a key not stored, meaning "not loaded yet".
     */
    public synchronized int getInt(String key) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : -1;
    }

    public synchronized void putInt(String key, int value) {
        values.put(key, value);
    }

    /**
     * "" for a key not stored.
     */
    public synchronized String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : "";
    }

    public synchronized void putString(String key, String value) {
        values.put(key, value);
    }

    public synchronized void clear() {
        values.clear();
    }
}
