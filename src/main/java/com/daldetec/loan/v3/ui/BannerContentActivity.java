/*
 * Opens a web page in a WebView, taking the URL from the launching intent's action string rather
 * than from an extra. onCreate enables JavaScript, DOM storage and file access, turns off caching,
 * and exposes this activity to page scripts under the name "daldetec". On finish it removes the
 * session cookies in the WebView cookie store, so a later page load starts without them.
 */
package com.daldetec.loan.v3.ui;

import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.daldetec.loan.R;
import com.daldetec.loan.ui.BaseActivity;

public class BannerContentActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //加载布局
        setContentView(R.layout.ppd_v3_acitivity_web);

        //WebView初始化
        this.webView = (WebView) findViewById(R.id.main_webview);

        //WebSettings设置
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//设置是否可以使用JavaScript；
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置缓存模式
        settings.setDomStorageEnabled(true);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAllowFileAccess(true); // 允许访问文件

        //JavaScript与本地接口绑定
        webView.addJavascriptInterface(this, "daldetec");

        // File URL access is turned off, and the chrome and view clients are set, only on API 16
        // and above; older devices get neither client.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
            //添加客户端支持
            webView.setWebChromeClient(new TitleChromeClient());
            webView.setWebViewClient(new BannerWebViewClient(this));
        }

        // The URL travels as the intent action, so callers must put it there rather than in an
        // extra.
        String url = getIntent().getAction();
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    @Override
    protected String getPageTitle() {
        return "第三方授权页面";
    }


    @Override
    public void finish() {
        // Cookies are cleared after super.finish on every finish call.
        // CookieSyncManager.createInstance must come before getInstance, which throws if no
        // instance was created.
        super.finish();
        CookieSyncManager.createInstance(this);
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();//移除
        CookieSyncManager.getInstance().sync();
    }

    private class TitleChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }
}
