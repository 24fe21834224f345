package com.daldetec.loan.v3.ui;

import com.daldetec.loan.listenter.OnProcessListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the header amount and the evaluation and manual-review states that the two buttons check.
 */
class RaisedInfoCallback implements OnProcessListener {
    final RaisedBaseActivity activity;

    RaisedInfoCallback(RaisedBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void divisionSystemProcess(int code, String response) {
        activity.commonInfo.hide();
        try {
            JSONObject json = new JSONObject(response);
            if (code == 0) {
                JSONObject content = json.getJSONObject("Content");
                activity.raisedAmountView.setText(activity.commonManager.formatMoney(content.getDouble("CreditAmount")));
                activity.evaluationStatus = content.getInt("EvaluationStatus");
                activity.manualReviewStatus = content.getInt("ManualReviewStatus");
            } else {
                activity.commonManager.showLongToast(json.getString("ResultMessage"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
