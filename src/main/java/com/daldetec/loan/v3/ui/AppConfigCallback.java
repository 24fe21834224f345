package com.daldetec.loan.v3.ui;

import com.daldetec.loan.listenter.OnProcessListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The raise screen reads no setting from the app config; a failed load is shown to the user.
 */
class AppConfigCallback implements OnProcessListener {
    final RaisedBaseActivity activity;

    AppConfigCallback(RaisedBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void divisionSystemProcess(int code, String response) {
        if (code == 0) {
            return;
        }
        try {
            activity.commonManager.showLongToast(new JSONObject(response).getString("ResultMessage"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
