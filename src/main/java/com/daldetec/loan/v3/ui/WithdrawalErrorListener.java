package com.daldetec.loan.v3.ui;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.OnErrorListener;

/**
 * The withdrawal request failed: hides the loader and tells the user.
 */
class WithdrawalErrorListener implements OnErrorListener {
    final V3WithdrawalsActivity activity;

    WithdrawalErrorListener(V3WithdrawalsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void error(VolleyError error) {
        activity.commonInfo.hide();
        activity.commonManager.showLongToast("网络请求异常，请稍后重试！");
    }
}
