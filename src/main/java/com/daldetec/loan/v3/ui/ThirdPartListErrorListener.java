package com.daldetec.loan.v3.ui;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.OnErrorListener;

/**
 * A network failure shows a message and the empty view, which retries on tap.
 */
class ThirdPartListErrorListener implements OnErrorListener {
    final ThirdPartAuthListActivity activity;

    ThirdPartListErrorListener(ThirdPartAuthListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void error(VolleyError error) {
        activity.onLoadError("网络请求异常，请稍后重试！");
        ThirdPartAuthListActivity.showEmptyViewOf(activity);
    }
}
