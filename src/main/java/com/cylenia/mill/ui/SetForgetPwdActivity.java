/*
 * Handles the last step of a forgotten-password reset. initTop reads the phone number and
 * verification code from intent extras. Tapping confirm runs a series of checks in order, shows a
 * toast for the first one that fails, and only when all pass sends the code, both passwords and
 * the phone. When the response for URLs.FORGET_PASSWORD arrives, it reports success, finishes the
 * GetVerificationActivity held in that class's static field, clears the field, and closes itself.
 */
package com.cylenia.mill.ui;

import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdelin.mill.annotation.ContentView;
import com.ixdelin.mill.annotation.ContentWidget;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.view.ClearEditText;
import com.cylenia.mill.logic.URLs;

@ContentView(R.layout.set_forget_pwd)
public class SetForgetPwdActivity extends NewBaseActivity {

    @ContentWidget(R.id.ce_set_pwd)
    protected ClearEditText mSetPwd;

    @ContentWidget(R.id.et_srue_psd)
    protected ClearEditText mSurePsd;

    @ContentWidget(R.id.tv_sure)
    protected TextView mSure;

    /**
     * Read from the "mVerifaction" extra. It is null if the extra is missing, and the empty check
     * in onClick rejects that.
     */
    protected String mVerifaction;

    protected String mPhone;

    @Override
    public void onClick(View v) {
        // The checks run from phone, code, new password, confirmation, match, to length, and each
        // one returns after its toast, so the user only ever sees the first problem.
        if (v == mSure) {
            if (TextUtils.isEmpty(mPhone)) {
                ToastUtils
                        .showToast(this, "手机号码不能为空", false, Toast.LENGTH_SHORT);
                return;
            }
            if (TextUtils.isEmpty(mVerifaction)) {
                ToastUtils
                        .showToast(this, "验证码不能为空", false, Toast.LENGTH_SHORT);
                return;
            }
            if (TextUtils.isEmpty(mSetPwd.getText().toString())) {
                ToastUtils
                        .showToast(this, "新密码不能为空", false, Toast.LENGTH_SHORT);
                return;
            }
            if (TextUtils.isEmpty(mSurePsd.getText().toString())) {
                ToastUtils.showToast(this, "确认密码不能为空", false, Toast.LENGTH_SHORT);
                return;
            }
            if (!mSetPwd.getText().toString()
                    .equals(mSurePsd.getText().toString())) {
                ToastUtils
                        .showToast(this, "两次输入的密码不一致", false, Toast.LENGTH_SHORT);
                return;
            }

            // The length is checked only after the two fields are known to be equal, so testing
            // one field covers both. The range is 6 to 20 inclusive: 5 characters are rejected and
            // 20 are accepted.
            if (mSurePsd.getText().toString().length() < 6
                    || mSurePsd.getText().toString().length() > 20) {
                ToastUtils.showToast(this, "请输入6-20位长度的密码", false,
                        Toast.LENGTH_SHORT);
                return;
            }
            ac.sendForgetPasswordRequest(this,
                    getNetworkHelper(), mVerifaction, mSetPwd.getText()
                            .toString(), mSurePsd.getText().toString(), mPhone);
        }
    }

    @Override
    public void onDataChanged(ResponseBean response, String urls) {
        if (urls
                .equals(URLs.FORGET_PASSWORD)) {
            ToastUtils.showToast(this, "修改密码成功", false,
                    Toast.LENGTH_SHORT);
            // Clearing the static field after finishing keeps it from pointing at a closed
            // activity, and the null check makes a repeat response harmless.
            if (GetVerificationActivity.mGetVfInstance != null) {
                GetVerificationActivity.mGetVfInstance.finish();
                GetVerificationActivity.mGetVfInstance = null;
            }
            this.finish();
        }
    }

    @Override
    public void initTop() {
        mVerifaction = getIntent().getStringExtra("mVerifaction");
        mPhone = getIntent().getStringExtra("phone");
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("忘记密码");
    }

    @Override
    public void initView() {
        // Only the confirm button is routed to onClick; no other view reaches the checks.
        mSure.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean resault;
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                resault = true;
                break;
            default:
                resault = super.onOptionsItemSelected(item);
                break;
        }
        return resault;
    }

}
