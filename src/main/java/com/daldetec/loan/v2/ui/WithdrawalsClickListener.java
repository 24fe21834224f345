/*
 * Click handler that forwards every click to the activity's onBtnClick with the clicked view.
 */
package com.daldetec.loan.v2.ui;

import android.view.View;

class WithdrawalsClickListener implements View.OnClickListener {

    final WithdrawalsSuccesActivity activity;

    WithdrawalsClickListener(WithdrawalsSuccesActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBtnClick(v);
    }

}
