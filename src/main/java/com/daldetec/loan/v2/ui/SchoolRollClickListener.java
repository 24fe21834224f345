package com.daldetec.loan.v2.ui;

import android.app.AlertDialog;
import android.view.View;

import com.daldetec.loan.R;

/**
 * Opens the degree picker dialog. Its entries come from R.array.ppd_degree_array, and a click is
 * handled by an AreaOptionClickListener that receives this listener.
 */
class SchoolRollClickListener implements View.OnClickListener {

    final SchoolRollAuthActivity activity;

    /**
     * Strings passed in at construction; the dialog list itself is built from the array resource,
     * not from this field.
     */
    final String[] items;

    SchoolRollClickListener(SchoolRollAuthActivity schoolRollAuthActivity, String[] strings) {
        activity = schoolRollAuthActivity;
        items = strings;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(R.string.ppd_school_roll_spinner_adapter_title)
                .setItems(R.array.ppd_degree_array, new AreaOptionClickListener(this));
        AlertDialog areaDialog = alertDialog.create();
        areaDialog.show();
    }

}
