/*
 * Handles a failed save request by hiding the loading indicator while the number dialog is still
 * attached. No message is shown, and the dialog stays open for another try.
 */
package com.daldetec.loan.v3.fragment.dialog;

import com.android.volley.VolleyError;
import com.daldetec.loan.common.LoadingManager;
import com.daldetec.loan.listenter.OnErrorListener;

class QqSaveErrorListener implements OnErrorListener {
    final QqNumberDialogFragment dialog;

    QqSaveErrorListener(final QqNumberDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void error(final VolleyError error) {
        if (!dialog.isDetached()) {
            LoadingManager.getInstance().dismiss();
        }
    }
}
