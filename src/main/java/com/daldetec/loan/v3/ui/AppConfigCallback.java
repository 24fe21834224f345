package com.daldetec.loan.v3.ui;

import org.json.JSONObject;

/**
 * The raise screen reads no setting from the app config; a failed load is shown to the user.
 */
class AppConfigCallback extends EsbReplyCallback<RaisedBaseActivity> {

    AppConfigCallback(RaisedBaseActivity activity) {
        super(activity, false);
    }

    @Override
    void accepted(JSONObject json) {
    }
}
