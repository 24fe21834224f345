package com.daldetec.loan.v3.ui;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payment-code reply carries the bank's withholding fee in Content; the withhold dialog shows
 * it and the total, and sends it with the payment.
 */
class RepaymentCodeListener extends EsbReplyCallback<RepaymentActivity> {

    RepaymentCodeListener(RepaymentActivity activity) {
        super(activity, false);
    }

    @Override
    void accepted(JSONObject json) throws JSONException {
        String fee = json.getString("Content");
        activity.bankDialog.setFee(fee);
        activity.bankDialog.setAmountAndFee(String.valueOf(activity.repaymentAmount), fee);
    }
}
