/*
 * Exposes key-value storage to page JavaScript under the namespace DataStorage. save writes to
 * shared preferences, except that the key mobile goes to SessionStore. get reads the value back
 * and calls a named JavaScript function through JsCallback, passing the value as a quoted string.
 */
package com.daldetec.loan.js.module.impl;

import android.webkit.JavascriptInterface;

import com.daldetec.loan.AppContext;
import com.daldetec.loan.ESB.SessionStore;
import com.daldetec.loan.js.JsCallback;
import com.daldetec.loan.js.JsInject;
import com.daldetec.loan.js.module.DataStorage;
import com.daldetec.maf.utils.PreferenceUtils;
import com.daldetec.maf.utils.StringCodec;

import org.json.JSONObject;

/**
 * H5本地存储
 */
public class DataStorageModule implements JsInject,DataStorage {

    private JsCallback mCallback;

    public DataStorageModule(JsCallback callback) {
        mCallback = callback;
    }

    @Override
    public String getNameSpace() {
        return "DataStorage";
    }


    @Override
    @JavascriptInterface
    public void save(String key, String value) {
        if ("mobile".equals(key)) {
            SessionStore.getInstance().saveMobile(AppContext.getContext(), value);
        } else {
            PreferenceUtils.putString(AppContext.getContext(), key, value);
        }

    }

    @Override
    @JavascriptInterface
    public void get(String key, String callback) {
        String result;
        if ("mobile".equals(key)) {
            // The mobile value is read back through StringCodec.decrypt; if that throws, the
            // callback receives an empty string.
            result = "";
            try {
                result = StringCodec.decrypt(PreferenceUtils.getString(AppContext.getContext(), key));
            } catch (Exception e) {

            }
        } else {
            result = PreferenceUtils.getString(AppContext.getContext(), key);
        }
        mCallback.callback(String.format("%s%s(%s)", "javascript:", callback, toJsStringLiteral(result)));
    }

    private static String toJsStringLiteral(String value) {
        // quote escapes quotes and control characters, and percent becomes a JS unicode escape so
        // the javascript: URL cannot read it as a percent-escape; a null value arrives as "null".
        return JSONObject.quote(String.valueOf(value)).replace("%", "\\u0025");
    }


}
