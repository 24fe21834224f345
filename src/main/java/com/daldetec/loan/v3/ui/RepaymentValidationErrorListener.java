package com.daldetec.loan.v3.ui;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.OnErrorListener;

/**
 * The bank-card lookup failed: hides the loader and tells the user.
 */
class RepaymentValidationErrorListener implements OnErrorListener {
    final RepaymentActivity activity;

    RepaymentValidationErrorListener(RepaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void error(VolleyError error) {
        activity.commonInfo.hide();
        activity.commonManager.showLongToast("网络请求异常，请稍后重试！");
    }
}
