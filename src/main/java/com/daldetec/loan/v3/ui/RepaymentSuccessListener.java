/*
 * Handles the final repayment reply. It hides commonInfo first, then either shows a success dialog
 * (resultCode 0) or toasts ResultMessage. The dialog's button and cancel handlers are given this
 * listener so they can reach the activity.
 */
package com.daldetec.loan.v3.ui;

import android.app.AlertDialog;
import android.app.Dialog;

import com.daldetec.loan.listenter.OnProcessListener;

import org.json.JSONException;
import org.json.JSONObject;

class RepaymentSuccessListener implements OnProcessListener {
	final RepaymentActivity activity;
	
	RepaymentSuccessListener(RepaymentActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public void divisionSystemProcess(int resultCode, String response) {

        activity.commonInfo.hide();
        try {
            JSONObject content = new JSONObject(response);
            if (resultCode == 0) {
                // Content is required, so a success reply without it throws and no dialog appears.
                String inputContent = content.getString("Content");
                
                
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

				builder.setTitle("还款成功");

				builder.setNegativeButton("确定", new SuccessDialogClickListener(this));

				builder.setOnCancelListener(new CancelDialogListener(this));

				Dialog dialog = builder.create();
				// Touches outside the dialog don't close it; the back key can still cancel it, and
				// that cancel goes to the cancel listener set above.
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
                
                
            } else {
                activity.commonManager.showLongToast(content.getString("ResultMessage"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
