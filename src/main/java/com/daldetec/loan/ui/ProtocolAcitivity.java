/*
 * Shows one of two bundled HTML agreements in a WebView, chosen by the intent action: "1" loads
 * the service agreement and any other action the borrower registration agreement, with the title
 * set to match.
 */
package com.daldetec.loan.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.daldetec.loan.R;

public class ProtocolAcitivity extends BaseActivity
{

    private WebView webView;

    private String pageTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppd_activity_protocol);
        webView = (WebView) findViewById(R.id.web_view);
        if (getIntent().getAction().equals("1"))
        {
            webView.loadUrl("file:///android_asset/htm/service_protocol.html");
            pageTitle = "服务协议";
        }
        else
        {
            webView.loadUrl("file:///android_asset/htm/loan_protocol.html");
            pageTitle = "借入人注册协议";
        }

        // Called only after pageTitle is set, because initTitleBar reads getPageTitle for the
        // title text.
        initTitleBar();
    }

    @Override
    protected String getPageTitle()
    {
        return pageTitle;
    }
}
