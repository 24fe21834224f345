package com.daldetec.loan.js.module;

/**
 * H5本地存储
 */
public interface DataStorage {
    void save(String key, String value);

    void get(String key, String callback);
}
