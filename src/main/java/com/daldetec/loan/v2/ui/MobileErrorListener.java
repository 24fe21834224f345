package com.daldetec.loan.v2.ui;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.OnErrorListener;

/**
 * A request error hides the loading indicator and says the request failed.
 */
class MobileErrorListener implements OnErrorListener {

    final MobileActivity activity;

    MobileErrorListener(MobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void error(VolleyError error) {
        activity.commonInfo.dismissLoading();
        activity.commonManager.showShortToast("网络通信异常，请稍后再试");
    }

}
