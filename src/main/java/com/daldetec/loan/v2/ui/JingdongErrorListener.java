package com.daldetec.loan.v2.ui;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.OnErrorListener;

/**
 * Request errors are ignored; no UI change.
 */
class JingdongErrorListener implements OnErrorListener {

    final JingdongActivity activity;

    JingdongErrorListener(JingdongActivity jingdongActivity) {
        activity = jingdongActivity;
    }

    @Override
    public void error(VolleyError error) {
    }

}
