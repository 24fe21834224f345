/*
 * Hides the owner's loading dialog if it is visible and sets loadingCount back to 0 when run.
 */
package com.daldetec.maf.common.http;

class DialogDismissTask implements Runnable {
    final HttpManager owner;

    DialogDismissTask(HttpManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // An exception here, for example from dismissing a dialog whose window is gone, is
            // swallowed and leaves loadingCount unchanged.
            if (owner.loadingDialog.isShowing()) owner.loadingDialog.dismiss();
            owner.loadingCount = 0;
        } catch (Exception e) {
        }
    }
}
