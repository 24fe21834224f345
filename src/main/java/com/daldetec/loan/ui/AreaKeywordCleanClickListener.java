package com.daldetec.loan.ui;

import android.view.View;

/**
 * Clears the keyword; the keyword watcher then shows the grouped list again.
 */
class AreaKeywordCleanClickListener implements View.OnClickListener {

    final AreaChoiceActivity activity;

    AreaKeywordCleanClickListener(AreaChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchEdit.setText("");
    }
}
