package com.daldetec.loan.v3.fragment.dialog;

import android.view.View;

class QqSubmitListener implements View.OnClickListener {
    final QqNumberDialogFragment dialog;

    QqSubmitListener(final QqNumberDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        dialog.submitQqNumber();
    }
}
