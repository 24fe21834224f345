package com.daldetec.loan.v3.ui;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.OnErrorListener;

/**
 * Shared by the raised-info and submit requests: hides the loader and tells the user.
 */
class RaisedErrorListener implements OnErrorListener {
    final RaisedBaseActivity activity;

    RaisedErrorListener(RaisedBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void error(VolleyError error) {
        activity.commonInfo.hide();
        activity.commonManager.showLongToast("网络请求异常，请稍后重试！");
    }
}
