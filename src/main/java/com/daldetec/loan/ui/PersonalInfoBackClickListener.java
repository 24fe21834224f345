package com.daldetec.loan.ui;

import android.view.View;

/**
 * The title-bar back button goes through onBackPressed, so it asks for confirmation too.
 */
class PersonalInfoBackClickListener implements View.OnClickListener {

    final PersonalInfoActivity activity;

    PersonalInfoBackClickListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
