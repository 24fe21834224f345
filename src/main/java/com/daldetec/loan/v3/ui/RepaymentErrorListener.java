/*
 * Error handler for the repayment submit request: on any Volley error it only hides the repayment
 * activity's loading indicator, with no message.
 */
package com.daldetec.loan.v3.ui;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.OnErrorListener;

class RepaymentErrorListener implements OnErrorListener {

    final RepaymentActivity activity;

    RepaymentErrorListener(RepaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void error(VolleyError error) {
        activity.commonInfo.hide();
    }

}
