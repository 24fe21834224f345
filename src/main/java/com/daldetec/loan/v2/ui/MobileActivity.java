/*
 * Mobile-number authorization screen that submits a phone number and service password and can
 * follow up with a verification-code dialog. initServices validates the input and calls submitAuth
 * with subtype "0". The reply goes to MobileVerifyResultListener, which also receives the number
 * and password. showVerifyDialog opens a code dialog whose confirm listener carries the phone,
 * subtype, token and site. submitAuth adds Token, WebSite and ValidCode for subtype "1".
 * showLoading displays a separate loading dialog fragment.
 */
package com.daldetec.loan.v2.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daldetec.loan.ESB.ApiConfig;
import com.daldetec.loan.R;
import com.daldetec.loan.dialog.SecurityCodeDialog;
import com.daldetec.loan.ui.BaseActivity;
import com.daldetec.loan.v3.fragment.dialog.MobileServiceDialogFragment;
import com.daldetec.loan.v3.utils.LegacyToastUtils;

import java.util.HashMap;
import java.util.Map;

public class MobileActivity extends BaseActivity {

    private EditText mobileInput;
    private EditText pwdInput;
    private TextView forgotPwdText;

    /**
     * Kept in a field so other code can reach the dialog after it is shown.
     */
    SecurityCodeDialog verifyDialog;

    private Dialog loadingDialog;

    private Handler handler = new Handler();
    private int elapsed = 0;
    private int maxSeconds = 13;
    private int delayMillis = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppd_v2_activity_mobile);

        LegacyToastUtils.showToast(this, "page_start_mobileAuth");

        mobileInput = (EditText) findViewById(R.id.mobile_text);
        pwdInput = (EditText) findViewById(R.id.mobile_pwd_text);
        forgotPwdText = (TextView) findViewById(R.id.tips_forgot_pwd);
        forgotPwdText.setText(Html.fromHtml(getString(R.string.ppd_tips_forget_mobile_service_pwd)));
        forgotPwdText.setOnClickListener(new MobileClickListener(this));

        initTitleBar();
        onPageReady();
    }

    @Override
    protected String getPageTitle() {
        return "手机号认证";
    }

    public void onBtnClick(View view) {
        initServices();
    }

    private void initServices() {
        LegacyToastUtils.showToast(this, "click_save_mobileAuth");
        final String mobile = mobileInput.getText().toString();
        final String pwd = pwdInput.getText().toString();

        // Requires exactly 11 digits starting with 1. For example, "12345678901" passes, while a
        // 10-digit number or one with a "+" prefix fails.
        if (!mobile.matches("^1[0-9]{10}$")) {
            commonManager.showLongToast("手机号码格式不正确");
        } else if (TextUtils.isEmpty(pwd)) {
            commonManager.showLongToast("服务密码不能为空");
        } else {
            submitDefault(mobile, pwd);
        }
    }

    private void submitDefault(final String mobile, final String pwd) {
        // The first step sends no token, site or code; these are passed as null and left out of
        // the map.
        submitAuth("0", mobile, pwd, null, null, null);
    }

    final void submitAuth(String subType, final String mobile, final String pwd, String webSite, String token, String validCode) {
        Map<String, String> params = new HashMap<>();

        params.put("Subtype", subType);
        params.put("MobilePhone", mobile);
        params.put("ServicePassword", pwd);

        if ("1" == subType) {
            params.put("Token", token);
            params.put("WebSite", webSite);
            params.put("ValidCode", validCode);
        }

        commonInfo.showLoading(this);
        // Success and failure go to separate listeners bound to this activity; 60L is the timeout
        // passed to requestWithTimeout.
        esbManager.requestWithTimeout(this, ApiConfig.getInstance().mobileAuthApi, params, new MobileVerifyResultListener(this, mobile, pwd), new MobileErrorListener(this), 60L);
    }

    /**
     * Does nothing once the activity is finishing, because showing a dialog on a closing window
     * can throw. The dialog shows the number currently in the input field. Each call replaces
     * verifyDialog with a new instance.
     */
    final void showVerifyDialog(String phone, String subType, String token, String website, String validCode) {
        if (!this.isFinishing()) {
            verifyDialog = new SecurityCodeDialog(this);
            verifyDialog.setMobileText(mobileInput.getText().toString());
            verifyDialog.setConfirmListener(new MobileCodeConfirmListener(this, phone, subType, token, website));
            verifyDialog.setCancelListener(new MobileCodeCancelListener(this));
            verifyDialog.show();
        }
    }

    /**
     * Clears the reference after dismissing, so a repeated call does nothing.
     */
    private void dismissLoading() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    @Override
    protected void onDestroy() {
        // Closes the dialog before super.onDestroy, while its window still exists.
        dismissLoading();
        super.onDestroy();
    }

    /**
     * 显示加载进度动画
     */
    final void showLoading() {
        // Shown through the fragment manager, so it is separate from loadingDialog and from
        // commonInfo's loading indicator.
        MobileServiceDialogFragment.showDialog(getSupportFragmentManager());
    }
}
