/*
 * Dialog option handler that copies the label at the tapped index of the owner's items array into
 * the activity's degree field.
 */
package com.daldetec.loan.v2.ui;

import android.content.DialogInterface;

class AreaOptionClickListener implements DialogInterface.OnClickListener {
    final SchoolRollClickListener owner;

    AreaOptionClickListener(SchoolRollClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the zero-based index of the tapped option, so items needs at least as many
        // entries as the dialog shows.
        owner.activity.degreeView.setText(owner.items[which]);
    }
}
