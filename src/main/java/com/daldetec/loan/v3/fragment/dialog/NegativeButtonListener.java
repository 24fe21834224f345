/*
 * Forwards a click on the confirm dialog's negative button to the activity callback, doing nothing
 * while the callback is null after detach.
 */
package com.daldetec.loan.v3.fragment.dialog;

import android.view.View;

class NegativeButtonListener implements View.OnClickListener {
    final ConfirmDialogFragment dialog;

    NegativeButtonListener(final ConfirmDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        if (dialog.callback != null) {
            dialog.callback.onNegativeClick(dialog);
        }
    }
}
