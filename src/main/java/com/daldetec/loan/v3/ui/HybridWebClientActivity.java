/*
 * Hosts a HybridWebView for a page URL passed as the "page" extra and reacts to steps the page
 * reports. onCreate reads the URL from the intent or, failing that, from saved state; if neither
 * has it, the activity finishes at once. Otherwise it hides the title bar and loads the page. As
 * WebBehaviorListener it sets page titles as the title text, shows defaultValue as a toast, and
 * opens any URL containing "protocol" in a new instance of itself. As Step, next() handles login
 * or register, bindCard, and commands that show or hide the title bar.
 */
package com.daldetec.loan.v3.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.daldetec.loan.LoanManager;
import com.daldetec.loan.R;
import com.daldetec.loan.ESB.SessionStore;
import com.daldetec.loan.custom.view.HybridWebView;
import com.daldetec.loan.js.module.Step;
import com.daldetec.loan.ui.BaseActivity;
import com.daldetec.maf.utils.PreferenceUtils;
import com.daldetec.maf.utils.StringCodec;
import com.daldetec.maf.utils.ToastUtils2;

public class HybridWebClientActivity extends BaseActivity implements HybridWebView.WebBehaviorListener, Step {
    public static void start(final Context context, final String page) {
        context.startActivity(createIntent(context, page));
    }

    public static Intent createIntent(Context context, String page) {
        final Intent intent = new Intent(context, HybridWebClientActivity.class);
        // NEW_TASK lets start() be called with a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("page", page);

        return intent;
    }

    private HybridWebView webView;
    private String pageUrl;
    private View titleBar;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The intent is read first and saved state second. With neither, the activity finishes and
        // returns before setContentView, leaving webView null.
        if (!readPageFromIntent(getIntent())) {
            if (!readPage(savedInstanceState)) {
                finish();
                return;
            }
        }

        setContentView(R.layout.activity_hybrid_web_client);
        initTitleBar();
        webView = (HybridWebView) findViewById(R.id.webView);
        webView.setStepCallback(this);
        webView.setOnWebBehaviorListener(this);
        webView.loadUrl(pageUrl);
    }

    @Override
    protected void onDestroy() {
        // onCreate may finish before the WebView is found.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar = findViewById(R.id.titlebar);
        // The title bar starts hidden; next("title") and next("noTitle") toggle it later.
        titleBar.setVisibility(View.GONE);
    }

    private boolean readPageFromIntent(final Intent intent) {
        // A null intent is passed on as a null bundle, which readPage treats as missing.
        return readPage(intent == null ? null : intent.getExtras());
    }

    private boolean readPage(final Bundle args) {
        boolean result = false;
        if (args != null && args.containsKey("page")) {
            result = true;
            pageUrl = args.getString("page");
        }

        return result;
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Stores the URL so onCreate can recover it through readPage when the intent extras lack
        // it.
        outState.putString("page", pageUrl);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCallback(final String title) {
        setTitleText(title);
    }

    @Override
    public void onValueChanged(final String key, final String defaultValue) {
        ToastUtils2.getInstance(this).showToast(defaultValue);
    }

    @Override
    public boolean shouldOverrideUrl(final WebView view, final String url) {
        boolean overridden = false;
        // The match is case-insensitive and anywhere in the URL, so ".../Protocol.html" opens in a
        // new HybridWebClientActivity and returns true, and this WebView does not load it. Other
        // URLs return false.
        if (url.toLowerCase().contains("protocol")) {
            overridden = true;
            HybridWebClientActivity.start(this, url);
        }

        return overridden;
    }

    @Override
    public void next(final String step) {
        // login, register and bindCard match as substrings, while title and noTitle must match
        // exactly, ignoring case. So "loginStep" counts as login, but "titleBar" matches nothing.
        if (step.contains("login") || step.contains("register")) {
            final SessionStore client = SessionStore.getInstance();
            // Clears the in-memory session before syncing. If encrypting or syncing throws, the
            // exception is printed and QueryUserStatusActivity still starts.
            client.clearMemory(this);
            final String mobile;
            try {
                mobile = StringCodec.encrypt(PreferenceUtils.getString(this, "mobile"));

                LoanManager.getInstance().syncOpenAccount(getApplicationContext(),
                        mobile,
                        SessionStore.getInstance().getRefreshToken(this),
                        SessionStore.getInstance().getOpenId(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
            QueryUserStatusActivity.start(this);
        } else if (step.contains("bindCard")) {
            // Reports success to a caller that started this activity for a result, then closes it.
            setResult(RESULT_OK);
            finish();
        } else if (step.equalsIgnoreCase("title")) {
            titleBar.setVisibility(View.VISIBLE);
        } else if (step.equalsIgnoreCase("noTitle")) {
            titleBar.setVisibility(View.GONE);
        }
    }
}
