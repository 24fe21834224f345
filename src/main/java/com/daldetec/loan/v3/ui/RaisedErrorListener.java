package com.daldetec.loan.v3.ui;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.OnErrorListener;
import com.daldetec.loan.ui.BaseActivity;

/**
 * Shared by the raised-info and submit requests (and, as subclasses, the withdrawal and bank-card
 * lookup): hides the loader and tells the user.
 */
class RaisedErrorListener implements OnErrorListener {
    final BaseActivity activity;

    RaisedErrorListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void error(VolleyError error) {
        activity.commonInfo.hide();
        activity.commonManager.showLongToast("网络请求异常，请稍后重试！");
    }
}
