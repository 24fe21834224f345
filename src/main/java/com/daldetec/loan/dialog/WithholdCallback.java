/*
 * Handles the reply to WithholdDialog's send-code request. On code 0 it starts the dialog's resend
 * countdown, and in every case it toasts the server's ResultMessage, using the dialog's
 * package-private sendCodeTimer and commonManager.
 */
package com.daldetec.loan.dialog;

import com.daldetec.loan.listenter.OnProcessListener;

import org.json.JSONException;
import org.json.JSONObject;

class WithholdCallback implements OnProcessListener {
    final WithholdDialog dialog;

    WithholdCallback(WithholdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void divisionSystemProcess(int code, String json) {
        try {
            // The body is parsed first, so a reply that is not JSON leaves the countdown idle even
            // when code is 0, and only a stack trace is printed, with no toast.
            JSONObject object = new JSONObject(json);
            if(code == 0){
                dialog.sendCodeTimer.start();
            }
            dialog.commonManager.showShortToast(object.getString("ResultMessage"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
