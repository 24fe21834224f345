package com.daldetec.loan.ui;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Letter groups stay expanded: a tap on a group header is consumed.
 */
class AreaGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final AreaChoiceActivity activity;

    AreaGroupClickListener(AreaChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
