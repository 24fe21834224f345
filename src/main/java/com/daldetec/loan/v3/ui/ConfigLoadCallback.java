package com.daldetec.loan.v3.ui;

import com.daldetec.loan.listenter.OnProcessListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the default value-added choice of the app config (0 none, 1 added, 2 not added), which
 * refreshRates applies for legacy users.
 */
class ConfigLoadCallback implements OnProcessListener {
    final V3WithdrawalsActivity activity;

    ConfigLoadCallback(V3WithdrawalsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void divisionSystemProcess(int code, String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (code == 0) {
                activity.defaultAppreciationChoice = json.getJSONObject("Content").optInt("DefaultAppreciation", 0);
                activity.refreshRates();
            } else {
                activity.commonManager.showLongToast(json.getString("ResultMessage"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
