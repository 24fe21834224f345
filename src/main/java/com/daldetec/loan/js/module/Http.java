package com.daldetec.loan.js.module;

/**
 * H5 网络请求
 */
public interface Http {
    void post(String apiName, String params, String callback);
}
