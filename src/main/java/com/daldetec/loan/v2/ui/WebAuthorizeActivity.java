/*
 * Runs a third-party authorization flow in a WebView, with AuthorizeWebViewClient handling its
 * pages. The intent action picks the path. Action 101 requests a default authorization for
 * WebAuthorizeLoadResultListener; any other value is sent as ThirdPartyTypeId to the third-party
 * auth endpoint. loadAuthorizeUrl, visible within the package, GETs a given URL for
 * WebAuthorizeResponseListener. Finishing removes session cookies, and onDestroy destroys the
 * WebView.
 */
package com.daldetec.loan.v2.ui;

import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.daldetec.loan.R;
import com.daldetec.loan.ESB.ApiConfig;
import com.daldetec.loan.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class WebAuthorizeActivity extends BaseActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ppd_v2_acitivity_web);
        webView = (WebView) findViewById(R.id.main_webview);

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        // No cache, so every authorization page is fetched from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);


        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        // 设置WebView是否允许访问文件数据
        webSettings.setAllowFileAccess(true);

        // The Chrome and WebView clients are installed only on API 16 and above. Below that the
        // WebView keeps its default clients.
        if (Build.VERSION.SDK_INT >= 16) {
            // File access itself stays on, but file URLs may not read other files or reach other
            // origins.
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webView.setWebChromeClient(new TitleWebChromeClient());
            webView.setWebViewClient(new AuthorizeWebViewClient(this));

        }

        initTitleBar();

        // The intent must carry an action, since calling equals on a null action throws.
        String thridPartyAuthType = getIntent().getAction();
        if (thridPartyAuthType.equals("101")) {
            initServices();
        } else {

            loadThirdPartyAuth(thridPartyAuthType);
        }


    }

    @Override
    protected String getPageTitle() {
        return "第三方授权页面";
    }

    private void loadThirdPartyAuth(String type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ThirdPartyTypeId", type);
        commonInfo.showLoading(this);
        esbManager.requestWithErrorListener(this, ApiConfig.getInstance().thirdPartyAuthUrl, params,
                new WebAuthorizeResultListener(this),
                new WebAuthorizeErrorCallback(this));
    }

    /**
     * The argument is the full URL requested by the GET. The local map is not sent.
     */
    final void loadAuthorizeUrl(String type) {
        Map<String, String> params = new HashMap<String, String>();

        httpClient.get(type,
                new WebAuthorizeResponseListener(this), new WebAuthorizeVolleyErrorListener(this));
    }

    private void initServices() {
        HashMap<String, String> params = new HashMap<String, String>();

        commonInfo.showLoading(this);
        esbManager.requestWithErrorListener(this, ApiConfig.getInstance().defaultThirdPartyAuthUrl, params,
                new WebAuthorizeLoadResultListener(this),
                new WebAuthorizeLoadErrorListener(this));
    }


    @Override
    public void finish() {
        // createInstance must come first, because CookieSyncManager.getInstance throws if no
        // instance has been created.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Only session cookies are removed, so persistent cookies from the authorization pages
        // remain. sync pushes the change before the activity closes.
        cookieManager.removeSessionCookie();
        CookieSyncManager.getInstance().sync();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Clears child views and destroys the WebView before the reference is dropped, and the null
        // check allows onDestroy to run even if onCreate failed before the WebView was found.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        webView = null;
        super.onDestroy();
    }


    /**
     * Forwards received page titles to the default handling unchanged.
     */
    private class TitleWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }


    }
}
