package com.daldetec.loan.v3.ui;

import com.daldetec.loan.listenter.OnProcessListener;
import com.daldetec.loan.ui.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ESB reply: an accepted one (code 0) goes to accepted(); a refusal only shows the server's
 * message. Replies to requests shown with the loader hide it first.
 */
abstract class EsbReplyCallback<A extends BaseActivity> implements OnProcessListener {
    final A activity;
    final boolean hidesLoader;

    EsbReplyCallback(A activity, boolean hidesLoader) {
        this.activity = activity;
        this.hidesLoader = hidesLoader;
    }

    @Override
    public void divisionSystemProcess(int code, String response) {
        if (hidesLoader) {
            activity.commonInfo.hide();
        }
        try {
            JSONObject json = new JSONObject(response);
            if (code == 0) {
                accepted(json);
            } else {
                activity.commonManager.showLongToast(json.getString("ResultMessage"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    abstract void accepted(JSONObject json) throws JSONException;
}
