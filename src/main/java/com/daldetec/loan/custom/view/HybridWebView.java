package com.daldetec.loan.custom.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daldetec.loan.js.JsCallback;
import com.daldetec.loan.js.JsInject;
import com.daldetec.loan.js.module.Step;
import com.daldetec.loan.js.module.impl.DataStorageModule;
import com.daldetec.loan.js.module.impl.HttpModule;

/**
 * H5 容器：注入 DataStorage、Http、Step 三个 JS 模块，把页面标题、prompt 和链接跳转交给 WebBehaviorListener
 */
public class HybridWebView extends WebView implements JsCallback {

    private WebBehaviorListener behaviorListener;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public HybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        inject(new DataStorageModule(this));
        inject(new HttpModule(context, this));
        setWebViewClient(new HybridClient());
        setWebChromeClient(new HybridChromeClient());
    }

    @SuppressLint("AddJavascriptInterface")
    private void inject(JsInject module) {
        addJavascriptInterface(module, module.getNameSpace());
    }

    @SuppressLint("AddJavascriptInterface")
    public void setStepCallback(Step step) {
        addJavascriptInterface(new StepBridge(step), "Step");
    }

    public void setOnWebBehaviorListener(WebBehaviorListener listener) {
        behaviorListener = listener;
    }

    /**
     * JS 模块在 JavaBridge 线程回调，这里切回主线程执行
     */
    @Override
    public void callback(final String javascriptUrl) {
        post(new Runnable() {
            @Override
            public void run() {
                loadUrl(javascriptUrl);
            }
        });
    }

    public interface WebBehaviorListener {
        void onCallback(String title);

        void onValueChanged(String key, String defaultValue);

        boolean shouldOverrideUrl(WebView view, String url);
    }

    private class StepBridge {
        private final Step step;

        StepBridge(Step step) {
            this.step = step;
        }

        @JavascriptInterface
        public void next(final String name) {
            post(new Runnable() {
                @Override
                public void run() {
                    step.next(name);
                }
            });
        }
    }

    private class HybridClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return behaviorListener != null && behaviorListener.shouldOverrideUrl(view, url);
        }
    }

    private class HybridChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (behaviorListener != null) {
                behaviorListener.onCallback(title);
            }
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            if (behaviorListener != null) {
                behaviorListener.onValueChanged(message, defaultValue);
            }
            result.confirm(defaultValue);
            return true;
        }
    }
}
