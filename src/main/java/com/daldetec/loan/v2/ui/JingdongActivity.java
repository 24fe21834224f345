/*
 * Account-and-password authorization screen that validates two inputs and submits them with the
 * password encrypted. initServices shows a toast for the first empty field. Otherwise it shows
 * loading and sends the request with a timeout, routing replies to JingdongResultListener and
 * failures to JingdongErrorListener.
 */
package com.daldetec.loan.v2.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.daldetec.loan.ESB.ApiConfig;
import com.daldetec.loan.R;
import com.daldetec.loan.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class JingdongActivity extends BaseActivity {

    EditText accountInput;
    EditText pwdInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppd_v2_activity_jingdong);

        accountInput = (EditText) findViewById(R.id.jd_account_text);
        pwdInput = (EditText) findViewById(R.id.jd_pwd_text);

        initTitleBar();
        onPageReady();
    }

    @Override
    protected String getPageTitle() {
        return "京东认证";
    }

    // button click event
    public void onBtnClick(View view) {
        // The view is not checked, so any button wired to this handler submits.
        initServices();
    }

    private void initServices() {
        Map<String, String> params = new HashMap<>();
        String account = accountInput.getText().toString();
        String pwd = pwdInput.getText().toString();

        if (TextUtils.isEmpty(account)) {
            commonManager.showLongToast("账号不能为空");
        } else if (TextUtils.isEmpty(pwd)) {
            commonManager.showLongToast("密码不能为空");
        } else {
            // Only the password is encrypted; the account is sent exactly as typed.
            String result = esbManager.encrypt(pwd);

            params.put("UserName", account);
            params.put("Password", result);

            commonInfo.showLoading(this);
            // 60L is the timeout passed to requestWithTimeout; that method sets its unit.
            esbManager.requestWithTimeout(this, ApiConfig.getInstance().jingdongAuthApi, params, new JingdongResultListener(this), new JingdongErrorListener(this), 60L);
        }
    }
}
