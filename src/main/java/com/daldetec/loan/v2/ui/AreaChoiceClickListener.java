/*
 * Starts the area picker from the school-roll form with request code 1, which keeps its result
 * apart from the school picker's request code 2.
 */
package com.daldetec.loan.v2.ui;

import android.content.Intent;
import android.view.View;

import com.daldetec.loan.ui.AreaChoiceActivity;

class AreaChoiceClickListener implements View.OnClickListener {
    final SchoolRollAuthActivity activity;

    AreaChoiceClickListener(SchoolRollAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, AreaChoiceActivity.class);
        activity.startActivityForResult(intent, 1);
    }
}
