package com.daldetec.loan.ui;

import android.view.View;

/**
 * Title-bar back button; the screen decides what back means through onBackBtnClick.
 */
class BackButtonClickListener implements View.OnClickListener {

    final BaseActivity activity;

    BackButtonClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackBtnClick();
    }
}
