/*
 * Button handler that starts the credit services call on the activity, the same entry point the
 * delayed retry uses.
 */
package com.daldetec.loan.v2.ui;

import android.view.View;

class CreditClickListener implements View.OnClickListener {

    final CreditActivity activity;

    CreditClickListener(CreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.initServices();
    }

}
