package com.daldetec.loan.v3.ui;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the default value-added choice of the app config (0 none, 1 added, 2 not added), which
 * refreshRates applies for legacy users.
 */
class ConfigLoadCallback extends EsbReplyCallback<V3WithdrawalsActivity> {

    ConfigLoadCallback(V3WithdrawalsActivity activity) {
        super(activity, false);
    }

    @Override
    void accepted(JSONObject json) throws JSONException {
        activity.defaultAppreciationChoice = json.getJSONObject("Content").optInt("DefaultAppreciation", 0);
        activity.refreshRates();
    }
}
