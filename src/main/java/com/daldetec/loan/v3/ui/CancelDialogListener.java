/*
 * Calls initServices on the activity held by the owning success listener whenever the dialog it
 * listens to is cancelled.
 */
package com.daldetec.loan.v3.ui;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnCancelListener {

    final RepaymentSuccessListener owner;

    CancelDialogListener(RepaymentSuccessListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.activity.initServices();
    }

}
