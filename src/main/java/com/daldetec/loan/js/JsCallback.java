package com.daldetec.loan.js;

/**
 * Delivers a "javascript:..." URL back to the page that called a JS module.
 */
public interface JsCallback {
    void callback(String javascriptUrl);
}
