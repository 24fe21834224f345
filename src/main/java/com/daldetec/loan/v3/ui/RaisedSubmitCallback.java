package com.daldetec.loan.v3.ui;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An accepted submission counts against the daily limit and reloads the info; a refusal only shows
 * the server's message.
 */
class RaisedSubmitCallback extends EsbReplyCallback<RaisedBaseActivity> {

    RaisedSubmitCallback(RaisedBaseActivity activity) {
        super(activity, true);
    }

    @Override
    void accepted(JSONObject json) throws JSONException {
        activity.onRaisedResult(json.getString("ResultMessage"));
    }
}
