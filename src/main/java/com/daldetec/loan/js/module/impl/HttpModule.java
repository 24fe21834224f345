/*
 * Lets page JavaScript send POST requests under the namespace Http. post parses the JSON parameter
 * string into a map and posts it to ApiConfig.baseUrl plus the API name through EsbClient. Success
 * bodies are normalized by compatResponseJson, and error messages are wrapped in the same
 * ResultCode/ResultMessage shape. Both kinds of result are handed to the named JS function through
 * invokeCallback.
 */
package com.daldetec.loan.js.module.impl;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.daldetec.loan.ESB.ApiConfig;
import com.daldetec.loan.ESB.EsbClient;
import com.daldetec.loan.js.JsCallback;
import com.daldetec.loan.js.JsInject;
import com.daldetec.loan.js.module.Http;
import com.daldetec.loan.listenter.OnErrorListener;
import com.daldetec.loan.listenter.OnProcessListener;

import java.util.HashMap;

import org.json.JSONException;

/**
 * JSHttp注入类
 */
public class HttpModule implements JsInject, Http {

    private Context mContext;
    private JsCallback mCallback;

    public HttpModule(Context context, JsCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    @Override
    public String getNameSpace() {
        return "Http";
    }


    @Override
    @JavascriptInterface
    public void post(String apiName, String params, final String callback) {

        // params为json格式的请求参数
        @SuppressWarnings("unchecked")
        HashMap<String, String> map = JSONObject.parseObject(params, HashMap.class);

        EsbClient.getInstance().post(mContext, ApiConfig.baseUrl + apiName, map, new OnProcessListener() {
                    @Override
                    public void divisionSystemProcess(int businessCode, String msg) {
                        String result = compatResponseJson(msg);
                        invokeCallback(callback, result);
                    }
                }, new OnErrorListener() {
                    @Override
                    public void error(VolleyError volleyError) {
                        // A null error or an empty message falls back to the default failure text;
                        // quote escapes the message so it embeds as a JSON string.
                        String errorMsg = (volleyError == null || TextUtils.isEmpty(
                                volleyError.getMessage())) ? "网络请求失败" : volleyError.getMessage();
                        // 网络错误信息使用标准格式
                        String errorJson = "{\"ResultCode\":-1, \"ResultMessage\":"
                                + org.json.JSONObject.quote(errorMsg) + "}";
                        invokeCallback(callback, errorJson);
                    }
                }
        );

    }


    private static final String DEFAULT_ERROR_RESPONSE_JSON = "{\"ResultCode\":-1, \"ResultMessage\":\"网络请求失败\"}";

    /**
     * 将返回字符串重组，保证标准格式，方便JS处理数据
     *
     * @param json 待重组的json字符串
     * @return 重组后JS标准格式的字符串，可保证ResultCode、ResultMessage值均不为空
     */
    final String compatResponseJson(String json) {
        // Returned unchanged when the body is not a JSON object, so JS still receives the standard
        // fields.
        String result = DEFAULT_ERROR_RESPONSE_JSON;
        try {
            org.json.JSONObject response = new org.json.JSONObject(json);
            // 确保必须含有Result、ResultCode、ResultMessage,即使后台未返回或为空
            if (response.has("Result")) {
                response.put("ResultCode", response.get("Result"));
            } else if (response.has("ResultCode")) {
                response.put("Result", response.get("ResultCode"));
            } else {
                response.put("ResultCode", -1);
                response.put("Result", -1);
                response.put("ResultMessage", "网络请求失败");
            }
            // ResultMessage
            if (!response.has("ResultMessage") || TextUtils.isEmpty(
                    response.getString("ResultMessage")) || "null".equalsIgnoreCase(
                    response.getString("ResultMessage"))) {
                response.put("ResultMessage", "网络请求失败");
            }
            result = response.toString();
        } catch (JSONException ignored) {

        }
        return result;
    }


    final void invokeCallback(String callbackFun, String argument) {
        if (mCallback != null) {
            // Percent signs are escaped as %25 so the javascript: URL decodes them back to %; when
            // mCallback is null the result is dropped silently.
            mCallback.callback(String.format("%s%s(%s)", "javascript:", callbackFun, argument.replace("%", "%25")));
        }
    }

}
