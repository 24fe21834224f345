package com.daldetec.loan.ui;

import android.view.View;

/**
 * The footer's complete button closes the screen.
 */
class CompleteMoreInfoClickListener implements View.OnClickListener {

    final CompleteMoreInfoBaseActivity activity;

    CompleteMoreInfoClickListener(CompleteMoreInfoBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
