package com.daldetec.loan.ESB;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.OnErrorListener;
import com.daldetec.maf.common.AppHelper;

/**
 * Passes a network error to the caller's listener, or toasts when there is none. The error is null
 * when the device is offline.
 */
class EsbErrorListener implements Response.ErrorListener {

    final OnErrorListener errorListener;

    EsbErrorListener(OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (errorListener != null) {
            errorListener.error(error);
        } else {
            AppHelper.getInstance().showLongToast(error == null ? "当前网络不可用，请检查网络！" : "网络通信异常，请稍后再试");
        }
    }
}
