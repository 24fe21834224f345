package com.daldetec.loan.v2.ui;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.OnErrorListener;

class WebAuthorizeLoadErrorListener implements OnErrorListener {


    final WebAuthorizeActivity activity;

    WebAuthorizeLoadErrorListener(WebAuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void error(VolleyError error) {
        // A null webView makes this handler do nothing at all; otherwise it shows a load-failure
        // toast and closes the screen.
        if (activity.webView != null) {
            activity.commonManager.showLongToast("页面加载失败，请重试");
            activity.finish();
        }
    }
}
