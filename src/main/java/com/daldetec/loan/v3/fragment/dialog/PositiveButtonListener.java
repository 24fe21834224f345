/*
 * Forwards a click on the confirm dialog's positive button to the activity callback, doing nothing
 * while the callback is null after detach.
 */
package com.daldetec.loan.v3.fragment.dialog;

import android.view.View;

class PositiveButtonListener implements View.OnClickListener {
    final ConfirmDialogFragment dialog;

    PositiveButtonListener(final ConfirmDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        if (dialog.callback != null) {
            dialog.callback.onPositiveClick(dialog);
        }
    }
}
