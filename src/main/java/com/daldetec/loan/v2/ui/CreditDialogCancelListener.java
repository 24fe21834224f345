/*
 * Negative-button handler for the credit dialog that does nothing beyond the dialog's own
 * dismissal on click.
 */
package com.daldetec.loan.v2.ui;

import android.content.DialogInterface;

class CreditDialogCancelListener implements DialogInterface.OnClickListener {

    final CreditActivity activity;

    CreditDialogCancelListener(CreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
