/*
 * Button handler that shows the mobile activity's loading indicator.
 */
package com.daldetec.loan.v2.ui;

import android.view.View;

class MobileClickListener implements View.OnClickListener {

    final MobileActivity activity;

    MobileClickListener(MobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.showLoading();
    }

}
