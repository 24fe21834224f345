/*
 * Collects an account name and password and checks that neither is empty. It then encrypts the
 * password through commonManager and posts the credentials to the account-binding URL.
 * TaobaoBindListener handles the reply.
 */
package com.daldetec.loan.v2.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.daldetec.loan.ApiUrls;
import com.daldetec.loan.R;
import com.daldetec.loan.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class TaobaoActivity extends BaseActivity {
    EditText accountEdit;
    EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ppd_v2_activity_taobao);
        accountEdit = (EditText) findViewById(R.id.tb_account_text);
        passwordEdit = (EditText) findViewById(R.id.tb_pwd_text);
        initTitleBar();
        onPageReady();
    }

    @Override
    protected String getPageTitle() {
        return "淘宝认证";
    }

    /**
     * The click callback. The view argument is ignored.
     */
    public void onBtnClick(View v) {
        initServices();

    }

    private void initServices() {
        Map<String, String> params = new HashMap<String, String>();

        String accountString = accountEdit.getText().toString();
        String passwordString = passwordEdit.getText().toString();

        // The account is checked before the password, so the user sees one toast at a time.
        // Whitespace-only input passes, because TextUtils.isEmpty does not trim.
        if (TextUtils.isEmpty(accountString)) {
            commonManager.showLongToast("账号不能为空");
            return;
        }

        if (TextUtils.isEmpty(passwordString)) {
            commonManager.showLongToast("密码不能为空");
            return;
        }

        // Only this encrypted form goes into params. The plain password is never added.
        String encyrptionPassword = commonManager.encrypt(passwordString);


        params.put("username", accountString);
        params.put("password", encyrptionPassword);
        params.put("guid", "YOUR_GUID");


        httpClient.post(this, ApiUrls.getInstance().taobaoBindUrl, params,
                new TaobaoBindListener(this));
    }
}
