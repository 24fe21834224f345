/*
 * Handles the reply to the step before submission. On resultCode 0 it requires a Content string
 * and then calls submitRepayment; otherwise it toasts ResultMessage. The failure paths hide
 * commonInfo, while the success path leaves it showing.
 */
package com.daldetec.loan.v3.ui;

import com.daldetec.loan.listenter.OnProcessListener;

import org.json.JSONException;
import org.json.JSONObject;

class RepaymentSubmitListener implements OnProcessListener {
	final RepaymentActivity activity;
	
	RepaymentSubmitListener(RepaymentActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public void divisionSystemProcess(int resultCode, String response) {
        try {
            JSONObject content = new JSONObject(response);
            if (resultCode == 0) {
                // getString throws JSONException when Content is absent, so a success reply
                // without it never reaches submitRepayment.
                String inputContent = content.getString("Content");
                activity.submitRepayment();
            } else {
                activity.commonManager.showLongToast(content.getString("ResultMessage"));
                activity.commonInfo.hide();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.commonInfo.hide();
        }
    }
}
