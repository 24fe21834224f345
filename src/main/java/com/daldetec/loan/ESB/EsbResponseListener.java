package com.daldetec.loan.ESB;

import android.content.Context;

import com.android.volley.Response;
import com.daldetec.loan.listenter.OnProcessListener;
import com.daldetec.maf.common.http.HttpManager;

import org.json.JSONObject;

/**
 * Passes the answer on with its Result as the code; -1 when the answer has none. A session-expired answer
 * (ResultCode auth-sys001-00004) goes to HttpManager.loginExpired instead, as the form API's does.
 */
class EsbResponseListener implements Response.Listener<JSONObject> {

    final Context context;

    final OnProcessListener listener;

    EsbResponseListener(Context context, OnProcessListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onResponse(JSONObject response) {
        if ("auth-sys001-00004".equals(response.optString("ResultCode"))) {
            HttpManager.getInstance().loginExpired(context);
        } else if (listener != null) {
            listener.divisionSystemProcess(response.optInt("Result", -1), response.toString());
        }
    }
}
