/*
 * Handles the reply to a fee query during repayment. On resultCode 0 it stores Content as the
 * activity's fee and picks the next step; otherwise it toasts the server's ResultMessage. Both
 * failure paths hide commonInfo.
 */
package com.daldetec.loan.v3.ui;

import com.daldetec.loan.listenter.OnProcessListener;

import org.json.JSONException;
import org.json.JSONObject;

class RepaymentAmountListener implements OnProcessListener {
	final RepaymentActivity activity;
	
	RepaymentAmountListener(RepaymentActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public void divisionSystemProcess(int resultCode, String response) {
    	
        try {
            JSONObject content = new JSONObject(response);
            if (resultCode == 0) {
            	activity.fee = content.getDouble("Content");
            	
            	
            	// The comparison is strict: a fee of 49.99 against a repaymentAmount of 50.0 goes
            	// to sendBankValidation, while an equal 50.0 goes to submitRepayment. commonInfo
            	// stays shown on this branch.
            	if(activity.fee<activity.repaymentAmount){
            		activity.sendBankValidation();
            	}
            	else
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
