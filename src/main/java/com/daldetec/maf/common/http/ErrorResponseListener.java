/*
 * Volley error callback for HttpManager.post. It first balances the loading count when the request
 * showed loading. It then hands the error to the caller's OnErrorListener, or, when there is none,
 * logs the URL and toasts a generic network-failure message. The error is logged against the URL
 * in both cases.
 */
package com.daldetec.maf.common.http;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.OnErrorListener;

class ErrorResponseListener implements Response.ErrorListener {

     final HttpManager httpManager;
     final Boolean showLoading;
     final OnErrorListener errorCallback;
     final String requestUrl;

     ErrorResponseListener( HttpManager httpManager, Boolean showLoading,
    		 OnErrorListener  errorCallback, String requestUrl)
    {
        this.httpManager = httpManager;
        this.showLoading = showLoading;
        this.errorCallback =  errorCallback;
        this.requestUrl = requestUrl;
    }

        @Override
        public void onErrorResponse(VolleyError error) {
        	// Must mirror the showLoading flag that post used, since hideLoading decrements the
        	// shared count that showLoading raised.
        	if (showLoading)
        		httpManager.hideLoading();

            if (errorCallback!= null){
                errorCallback.error(error);
            }
            else {
                httpManager.commonHelper.log("url-error",  requestUrl);

                httpManager.commonHelper.showLongToast("网络通信异常，请稍后再试");
            }


            httpManager.commonHelper.log("Response:" + requestUrl, error + "");

        }

}
