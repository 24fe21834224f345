package com.daldetec.loan.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.daldetec.loan.listenter.AfterTextWatcher;

/**
 * With a keyword the match list is filtered and shown in place of the grouped list; an empty
 * keyword brings the grouped list back.
 */
class AreaKeywordWatcher extends AfterTextWatcher {

    final AreaChoiceActivity activity;

    AreaKeywordWatcher(AreaChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean empty = TextUtils.isEmpty(s.toString().trim());
        activity.clearButton.setVisibility(empty ? View.GONE : View.VISIBLE);
        activity.matchListView.setVisibility(empty ? View.GONE : View.VISIBLE);
        activity.groupListView.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (!empty) {
            activity.matchAdapter.getFilter().filter(s.toString().trim());
        }
    }
}
