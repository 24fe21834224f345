/*
 * Keeps navigation in the banner activity's web view inside that same view. It shows the
 * activity's loading indicator when a page starts loading and hides it when the page finishes. On
 * an SSL certificate error the load is cancelled and the indicator is hidden, so it does not stay
 * on screen.
 */
package com.daldetec.loan.v3.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BannerWebViewClient extends WebViewClient {

    final BannerContentActivity activity;

    BannerWebViewClient(BannerContentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true makes every link open in this web view instead
        // of being passed to another app.
        view.loadUrl(url);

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
        // 证书无效时不继续加载
        handler.cancel();
        activity.httpClient.hideLoading();
    }

}
