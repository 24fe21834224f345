package com.daldetec.loan.ui;

import android.view.View;

/**
 * "继续" in the confirm dialog closes the dialog and stays on the current step.
 */
class PersonalInfoContinueClickListener implements View.OnClickListener {

    final PersonalInfoActivity activity;

    PersonalInfoContinueClickListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDialog.dismissAllowingStateLoss();
    }
}
