/*
 * Positive-button handler for the credit dialog that opens the activity's captchaUrl in any app
 * that handles ACTION_VIEW.
 */
package com.daldetec.loan.v2.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CreditDialogOkListener implements DialogInterface.OnClickListener {

    final CreditActivity activity;

    CreditDialogOkListener(CreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(activity.captchaUrl));
            activity.startActivity(intent);
        }
        catch (Exception e) {
            activity.commonManager.showShortToast("没有找到可以打开的应用");
        }
    }

}
