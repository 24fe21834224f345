package com.daldetec.loan.v3.ui;

import com.daldetec.loan.listenter.OnProcessListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An accepted submission counts against the daily limit and reloads the info; a refusal only shows
 * the server's message.
 */
class RaisedSubmitCallback implements OnProcessListener {
    final RaisedBaseActivity activity;

    RaisedSubmitCallback(RaisedBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void divisionSystemProcess(int code, String response) {
        activity.commonInfo.hide();
        try {
            JSONObject json = new JSONObject(response);
            if (code == 0) {
                activity.onRaisedResult(json.getString("ResultMessage"));
            } else {
                activity.commonManager.showLongToast(json.getString("ResultMessage"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
