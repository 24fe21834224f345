package com.daldetec.loan.v3.ui;

import android.view.View;

/**
 * A tap on the empty view retries loading the list.
 */
class EmptyViewClickListener implements View.OnClickListener {
    final ThirdPartAuthListActivity activity;

    EmptyViewClickListener(ThirdPartAuthListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        v.setVisibility(View.GONE);
        activity.loadThirdPartList();
    }
}
