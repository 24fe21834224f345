package com.daldetec.loan.ESB;

import com.android.volley.Response;
import com.daldetec.loan.listenter.OnProcessListener;

import org.json.JSONObject;

/**
 * Passes the answer on with its Result as the code; -1 when the answer has none.
 */
class EsbResponseListener implements Response.Listener<JSONObject> {

    final OnProcessListener listener;

    EsbResponseListener(OnProcessListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (listener != null) {
            listener.divisionSystemProcess(response.optInt("Result", -1), response.toString());
        }
    }
}
