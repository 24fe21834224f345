package com.daldetec.loan.v3.ui;

import com.daldetec.loan.listenter.OnProcessListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payment-code reply carries the bank's withholding fee in Content; the withhold dialog shows
 * it and the total, and sends it with the payment.
 */
class RepaymentCodeListener implements OnProcessListener {
    final RepaymentActivity activity;

    RepaymentCodeListener(RepaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void divisionSystemProcess(int code, String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (code == 0) {
                String fee = json.getString("Content");
                activity.bankDialog.setFee(fee);
                activity.bankDialog.setAmountAndFee(String.valueOf(activity.repaymentAmount), fee);
            } else {
                activity.commonManager.showLongToast(json.getString("ResultMessage"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
