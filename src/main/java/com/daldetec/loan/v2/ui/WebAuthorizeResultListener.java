/*
 * Handles the authorization URL reply. Code 0 appends the stored token and loads the result into
 * the WebView. Other codes show ResultMessage and close. A JSON failure shows a load-failure toast
 * and closes.
 */
package com.daldetec.loan.v2.ui;

import com.daldetec.loan.listenter.OnProcessListener;
import com.daldetec.maf.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

class WebAuthorizeResultListener implements OnProcessListener {
    final WebAuthorizeActivity activity;

    WebAuthorizeResultListener(WebAuthorizeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void divisionSystemProcess(int resultCode, String content) {
        activity.commonInfo.dismissLoading();
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (resultCode == 0) {
                String url = jsonObject.getString("Content");
                // The token is joined with "&", so Content should already carry a query string:
                // "X?a=1" with token T becomes "X?a=1&token=T".
                url = String.format("%s&token=%s", url,
                        PreferenceUtils.getString(activity, "token"));
                activity.webView.loadUrl(url);
            }
            else {
                String message = jsonObject.getString("ResultMessage");
                activity.commonManager.showShortToast(message);
                activity.finish();
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            activity.commonManager.showLongToast("页面加载失败，请重试");
            activity.finish();
        }
    }
}
