/*
 * Handles the reply that carries the page URL. Code 0 loads Content straight into the WebView.
 * Other codes, or a body that does not parse, show a message and close the screen. Nothing
 * happens, including hiding the loading indicator, when webView is null.
 */
package com.daldetec.loan.v2.ui;

import com.daldetec.loan.listenter.OnProcessListener;

import org.json.JSONException;
import org.json.JSONObject;

class WebAuthorizeLoadResultListener implements OnProcessListener {


    final WebAuthorizeActivity activity;

    WebAuthorizeLoadResultListener(WebAuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void divisionSystemProcess(int resultCode, String content) {
        if (activity.webView != null) {
            activity.commonInfo.dismissLoading();
            try {
                JSONObject jsonObject = new JSONObject(content);
                if (resultCode == 0) {
                    String url = jsonObject.getString("Content");
                    activity.webView.loadUrl(url);
                }
                else {
                    String message = jsonObject.getString("ResultMessage");
                    activity.commonManager.showShortToast(message);
                    activity.finish();
                }
            }
            catch (JSONException e) {
                activity.commonManager.showLongToast("页面加载失败，请重试");
                activity.finish();
            }
        }
    }
}
