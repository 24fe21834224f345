/*
 * Opens the school picker only after an area has been chosen, and passes the area text as the
 * "school_area" extra. Request code 2 keeps its result apart from the area picker's request code
 * 1.
 */
package com.daldetec.loan.v2.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.daldetec.loan.ui.SchoolChoiceActivity;

class SchoolChoiceClickListener implements View.OnClickListener {
    final SchoolRollAuthActivity activity;

    SchoolChoiceClickListener(SchoolRollAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String schoolArea = activity.areaView.getText().toString();
        // TextUtils.isEmpty treats both null and a zero-length string as empty. A whitespace-only
        // area still passes, because the text is not trimmed.
        if (TextUtils.isEmpty(schoolArea)) {
            Toast.makeText(activity, "请先选择院校所在地区！", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.setClass(activity,
                    SchoolChoiceActivity.class);
            intent.putExtra("school_area", schoolArea);
            activity.startActivityForResult(intent, 2);
        }
    }
}
