package com.daldetec.loan.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * With a keyword the match list is filtered and shown in place of the grouped list; an empty
 * keyword brings the grouped list back.
 */
class AreaKeywordWatcher implements TextWatcher {

    final AreaChoiceActivity activity;

    AreaKeywordWatcher(AreaChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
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
