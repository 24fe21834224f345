/*
 * Sets the owner's loadingCount to 0 whenever the dialog it is attached to is dismissed, whatever
 * caused the dismissal.
 */
package com.daldetec.maf.common.http;

import android.content.DialogInterface;

class DismissResetListener implements DialogInterface.OnDismissListener {
    final HttpManager owner;

    DismissResetListener(HttpManager owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.loadingCount = 0;
    }
}
