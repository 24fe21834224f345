package com.daldetec.loan.ui;

import android.view.View;

/**
 * "放弃" in the confirm dialog closes the dialog and leaves the wizard.
 */
class PersonalInfoGiveUpClickListener implements View.OnClickListener {

    final PersonalInfoActivity activity;

    PersonalInfoGiveUpClickListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDialog.dismissAllowingStateLoss();
        activity.finish();
    }
}
