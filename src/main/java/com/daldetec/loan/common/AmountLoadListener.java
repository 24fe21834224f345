package com.daldetec.loan.common;

import com.daldetec.loan.listenter.OnProcessListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads Content{CreditAmount, UsedAmount, ReceivedAmount} of a successful answer.
 */
class AmountLoadListener implements OnProcessListener {

    final AppConfigManager.AppConfigCallback callback;

    AmountLoadListener(AppConfigManager.AppConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public void divisionSystemProcess(int code, String response) {
        if (code != 0) {
            return;
        }
        try {
            JSONObject content = new JSONObject(response).getJSONObject("Content");
            callback.onAmountLoaded(content.getDouble("CreditAmount"), content.getDouble("UsedAmount"),
                    content.getDouble("ReceivedAmount"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
