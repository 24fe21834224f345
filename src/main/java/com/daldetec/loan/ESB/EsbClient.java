package com.daldetec.loan.ESB;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.daldetec.loan.listenter.OnErrorListener;
import com.daldetec.loan.listenter.OnProcessListener;
import com.daldetec.loan.utils.RequestTags;
import com.daldetec.maf.common.AppHelper;
import com.daldetec.maf.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Client of the ESB API: posts the params as a JSON object and hands the answer
 * {Result, ResultMessage, Content} to the listener with Result as its code (0 = success).
 */
public class EsbClient {

    private static EsbClient instance;

    private static final int DEFAULT_TIMEOUT_SECONDS = 30;

    private RequestQueue requestQueue;

    private EsbClient() {
    }

    public static synchronized EsbClient getInstance() {
        if (instance == null) {
            instance = new EsbClient();
        }
        return instance;
    }

    private synchronized RequestQueue queue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public void request(Context context, String url, Map<String, String> params, OnProcessListener listener) {
        requestWithTimeout(context, url, params, listener, null, DEFAULT_TIMEOUT_SECONDS);
    }

    public void request(Context context, String url, Map<String, String> params, OnProcessListener listener,
                        OnErrorListener errorListener) {
        requestWithTimeout(context, url, params, listener, errorListener, DEFAULT_TIMEOUT_SECONDS);
    }

    /**
     * A null errorListener leaves network errors to the default toast.
     */
    public void requestWithErrorListener(Context context, String url, Map<String, String> params,
                                         OnProcessListener listener, OnErrorListener errorListener) {
        requestWithTimeout(context, url, params, listener, errorListener, DEFAULT_TIMEOUT_SECONDS);
    }

    public void post(Context context, String url, HashMap<String, String> params, OnProcessListener listener,
                     OnErrorListener errorListener) {
        requestWithTimeout(context, url, params, listener, errorListener, DEFAULT_TIMEOUT_SECONDS);
    }

    public void requestWithTimeout(Context context, String url, Map<String, String> params,
                                   OnProcessListener listener, OnErrorListener errorListener, long timeoutSeconds) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            new EsbErrorListener(errorListener).onErrorResponse(null);
            return;
        }
        EsbRequest request = new EsbRequest(context, url, params, (int) timeoutSeconds,
                new EsbResponseListener(context, listener), new EsbErrorListener(errorListener));
        request.setTag(RequestTags.tagFor(url, listener, errorListener));
        queue(context).add(request);
    }

    /**
     * For callers that wait on the answer themselves, e.g. with a RequestFuture off the main thread.
     */
    public void request(Context context, String url, Map<String, String> params, int timeoutSeconds,
                        Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        queue(context).add(new EsbRequest(context, url, params, timeoutSeconds, listener, errorListener));
    }

    public String encrypt(String plain) {
        return AppHelper.getInstance().encrypt(plain);
    }

    public void cancelRequests(String tag) {
        if (requestQueue != null && tag != null) {
            requestQueue.cancelAll(tag);
        }
    }
}
