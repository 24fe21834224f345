/*
 * Routes navigation in the authorization WebView and mirrors page loading in the activity's
 * loading indicator. Every link is intercepted: callback URLs go back to the activity, the
 * account-bind URL ends the screen with result 22, and all other URLs load in the same WebView.
 * Any SSL error cancels the load.
 */
package com.daldetec.loan.v2.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AuthorizeWebViewClient extends WebViewClient {
    final WebAuthorizeActivity activity;

    AuthorizeWebViewClient(WebAuthorizeActivity webAuthorizeActivity) {
        super();
        activity = webAuthorizeActivity;
    }

    /**
     * Returning true for every URL means the WebView never navigates on its own; each branch must
     * load, forward or finish itself.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.contains("open.m.loanapp.example/api/zhima/authorizecallbackurl")) {
            activity.loadAuthorizeUrl(url);
        }
        else if (!url.equals("https://ac.loanapp.example/User/AccountBind")) {
            view.loadUrl(url);
        }
        else {
            // Result code 22 is also what CreditResultListener sets on success.
            activity.setResult(22);
            activity.finish();
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.httpClient.showLoading(activity);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.httpClient.hideLoading();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // cancel() stops the load instead of proceeding, so the indicator is hidden here as well.
        handler.cancel();
        activity.httpClient.hideLoading();
    }

}
