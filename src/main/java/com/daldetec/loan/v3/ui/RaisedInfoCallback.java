package com.daldetec.loan.v3.ui;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the header amount and the evaluation and manual-review states that the two buttons check.
 */
class RaisedInfoCallback extends EsbReplyCallback<RaisedBaseActivity> {

    RaisedInfoCallback(RaisedBaseActivity activity) {
        super(activity, true);
    }

    @Override
    void accepted(JSONObject json) throws JSONException {
        JSONObject content = json.getJSONObject("Content");
        activity.raisedAmountView.setText(activity.commonManager.formatMoney(content.getDouble("CreditAmount")));
        activity.evaluationStatus = content.getInt("EvaluationStatus");
        activity.manualReviewStatus = content.getInt("ManualReviewStatus");
    }
}
