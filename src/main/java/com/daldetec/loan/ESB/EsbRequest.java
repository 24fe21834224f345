package com.daldetec.loan.ESB;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * JSON POST to the ESB with the session token as a header; the answer is read as UTF-8.
 */
class EsbRequest extends JsonObjectRequest {

    final Context context;

    EsbRequest(Context context, String url, Map<String, String> params, int timeoutSeconds,
               Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, new JSONObject(params), listener, errorListener);
        this.context = context.getApplicationContext();
        setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(timeoutSeconds), 0, 1f));
        setShouldCache(false);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        try {
            headers.put("token", SessionStore.getInstance().getToken(context));
        } catch (MissingSessionException e) {
        }
        return headers;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            return Response.success(new JSONObject(new String(response.data, "UTF-8")),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
}
