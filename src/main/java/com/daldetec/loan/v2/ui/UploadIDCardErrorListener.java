/*
 * Volley error handler for the ID card upload that shows the error's message as a short toast.
 */
package com.daldetec.loan.v2.ui;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.OnErrorListener;

class UploadIDCardErrorListener implements OnErrorListener {
    final UploadIDCardActivity activity;

    UploadIDCardErrorListener(UploadIDCardActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void error(VolleyError error) {
        String errorStr = error.getMessage();
        activity.commonManager.showShortToast(errorStr);
    }
}
