/*
 * Submit button handler. When the activity's validateInput passes, it reads the degree and school
 * text and passes them to submitSchoolRoll. Otherwise validateInput has already shown a toast and
 * nothing is sent.
 */
package com.daldetec.loan.v2.ui;

import android.view.View;

class SchoolRollSubmitListener implements View.OnClickListener {
    final SchoolRollAuthActivity activity;

    SchoolRollSubmitListener(SchoolRollAuthActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.validateInput()) {
            //学历
            String degree = activity.degreeView.getText().toString();
            //院校名称
            String school = activity.schoolView.getText().toString();


            activity.submitSchoolRoll(degree, school);

        }
    }
}
