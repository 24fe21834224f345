/*
 * Handles the response to the bank validation request sent from
 * RepaymentActivity.sendBankValidation. An errorReason of 0 is the only success case, and any
 * other value shows the server's ResultMessage. On success, an empty Content array sends the user
 * to bind a card. Otherwise the first account's id is stored on the activity, and a withholding
 * dialog is built with the repayment amount and shown. That dialog's cancel and confirm listeners
 * reach the activity back through this object.
 */
package com.daldetec.loan.v3.ui;

import com.daldetec.loan.dialog.WithholdDialog;
import com.daldetec.loan.listenter.OnProcessListener;
import com.daldetec.loan.v2.ui.BindCardLauncher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BankAccountResponseListener implements OnProcessListener {

    final RepaymentActivity activity;

    BankAccountResponseListener(RepaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void divisionSystemProcess(int errorReason, String jsonData) {
        activity.commonInfo.hide();
        try {
            JSONObject json = new JSONObject(jsonData);
            if (errorReason == 0) {
                JSONArray accounts = json.getJSONArray("Content");
                if (accounts.length() == 0) {
                    activity.commonInfo.hide();
                    activity.commonManager.showLongToast("请先绑定银行卡");
                    BindCardLauncher.launch(activity);
                } else {
                    // Only the first entry of Content is used, and any further accounts are
                    // ignored.
                    JSONObject account = accounts.getJSONObject(0);
                    activity.bankAccountId = account.getString("BankAccountId");

                    activity.bankDialog = new WithholdDialog(activity);
                    // The payment code is requested as soon as the dialog object exists, before it
                    // is configured or shown.
                    activity.requestPaymentCode();

                    activity.bankDialog.setCanceledOnTouchOutside(false);
                    activity.bankDialog.setAmount(activity.commonManager
                            .formatMoney(activity.repaymentAmount));
                    activity.bankDialog.setBankAccountId(activity.bankAccountId);
                    activity.bankDialog.setCancelListener(new BankDialogCancelListener(this));
                    activity.bankDialog.setConfirmListener(new BankDialogConfirmListener(this));
                    activity.bankDialog.show();
                    activity.commonInfo.hide();
                }
            } else {
                activity.commonManager.showLongToast(json.getString("ResultMessage"));
                activity.commonInfo.hide();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.commonInfo.hide();
        }

    }

}
