/*
 * Dismisses the number-entry dialog when its cancel button is clicked, which also runs the
 * dialog's onDismiss notification.
 */
package com.daldetec.loan.v3.fragment.dialog;

import android.view.View;

class QqCancelListener implements View.OnClickListener {
    final QqNumberDialogFragment dialog;

    QqCancelListener(final QqNumberDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        dialog.dismiss();
    }
}
