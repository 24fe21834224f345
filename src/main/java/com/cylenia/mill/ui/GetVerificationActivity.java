/*
 * Runs a two-step phone check: the user enters a number, asks for a code, then submits the number
 * and code for verification. The code-request reply starts a countdown on the request button. The
 * verification reply opens registration when mType is "1" and the forgot-password screen
 * otherwise, passing on the phone and code. mType comes from the launching intent in initTop and
 * is read by every later step.
 */
package com.cylenia.mill.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdelin.mill.annotation.ContentView;
import com.ixdelin.mill.annotation.ContentWidget;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.utils.CountDownButtonHelper;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.UmengBuriedPointUtils;
import com.cylenia.mill.view.ClearEditText;
import com.cylenia.mill.logic.URLs;

@ContentView(R.layout.activity_getverification_code)
public class GetVerificationActivity extends NewBaseActivity {
    /**
     * 这个Activity的实例
     */
    protected static GetVerificationActivity mGetVfInstance;
    /**
     * 手机号码
     */
    @ContentWidget(R.id.ce_mobile)
    protected ClearEditText mMobile;
    /**
     * 获取验证码按钮
     */
    @ContentWidget(R.id.btn_verification)
    protected Button mSendToGetV;
    /**
     * 验证码
     */
    @ContentWidget(R.id.ce_verifaction)
    protected ClearEditText mVerfaction;
    /**
     * 提交验证码
     */
    @ContentWidget(R.id.tv_next)
    protected TextView mNext;
    /**
     * Read from the "mType" extra; "1" means registration, and any other value means forgot
     * password.
     */
    protected String mType;
    /**
     * 提交验证时的手机号码和验证码
     */
    private String mSubmittedPhone;
    private String mSubmittedCode;

    @Override
    public void onClick(View v) {
        if (v == mSendToGetV) {

            // A code is requested only for a non-empty number; the typed text is sent without any
            // format check.
            if (!TextUtils.isEmpty(mMobile.getText().toString())) {
                ac.sendReVerificationBeforeRequest(getNetworkHelper(), this,
                        "1", "", mMobile.getText().toString(), mType, "", "");
            } else {
                ToastUtils.showToast(GetVerificationActivity.this, "手机号码不能为空", false, 0);
            }
        } else if (v == mNext) {
            // Submission needs both a phone number and a code, each blank one giving its own
            // toast; the analytics event fires as soon as the phone field is non-empty.
            if (!TextUtils.isEmpty(mMobile.getText().toString())) {
                // 埋点
                UmengBuriedPointUtils.setBuriedPoint(ac, "zc_sjh", "输入手机号");
                if (!TextUtils.isEmpty(mVerfaction.getText().toString())) {
                    if (!TextUtils.isEmpty(mMobile.getText().toString())) {
                        if (!TextUtils.isEmpty(mVerfaction.getText().toString())) {
                            mSubmittedPhone = mMobile.getText().toString();
                            mSubmittedCode = mVerfaction.getText().toString();
                            ac.sendVerificationCodeRequest(GetVerificationActivity.this, getNetworkHelper(), mSubmittedPhone, mSubmittedCode, mType);
                        } else {
                            ToastUtils.showToast(GetVerificationActivity.this, "验证码不能为空", false, 0);
                        }
                    }
                } else {
                    ToastUtils.showToast(GetVerificationActivity.this, "验证码不能为空", false, 0);
                }
            } else {
                ToastUtils.showToast(GetVerificationActivity.this, "手机号码不能为空", false, 0);
            }

        }
    }

    @Override
    public void onDataChanged(ResponseBean response, String urls) {
        // Code-request reply: the registration type also logs an analytics event.
        if (urls.equals(URLs.GET_VERIFICATION_CODE)) {
            // 验证码已发送，开始按钮倒计时
            if (mType.equals("1")) {
                UmengBuriedPointUtils.setBuriedPoint(ac, "zc_hq", "注册获取验证码");
            }
            // Hands the request button to CountDownButtonHelper with the values 60 and 1 and the
            // dark text colour.
            CountDownButtonHelper helper = new CountDownButtonHelper(mSendToGetV, getString(R.string.code_send), 60, 1, getResources().getColor(R.color.text_dark1c));
            helper.start();
        } else if (urls.equals(URLs.VERIFICATION_CODE)) {
            // Verification reply: chooses the next screen from mType.
            Intent intent;
            // 判断获取验证码的类型1注册,其他为忘记密码
            if (mType.equals("1")) {
                intent = new Intent(GetVerificationActivity.this, RegisterActivity.class);
                UmengBuriedPointUtils.setBuriedPoint(ac, "zc_xyb", "注册进入下一步");
            } else {
                intent = new Intent(GetVerificationActivity.this, SetForgetPwdActivity.class);
            }
            // The values captured at submission are passed on, so edits made after submitting are
            // ignored.
            intent.putExtra("mVerifaction", mSubmittedCode);
            intent.putExtra("phone", mSubmittedPhone);
            startActivity(intent);
        }

    }

    @Override
    public void initTop() {

        // Fills in a phone number handed over by the caller, with the cursor at its end.
        String phone = getIntent().getStringExtra("phone");
        if (!TextUtils.isEmpty(phone)) {
            mMobile.setText(phone);
            mMobile.setSelection(phone.length());
        }
        // 获取验证码的类型1注册，其他为忘记密码
        mType = getIntent().getStringExtra("mType");
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // The title, like the next screen, depends only on whether mType is "1".
        if (mType.equals("1")) {
            getActionBar().setTitle("注册");
        } else {
            getActionBar().setTitle("忘记密码");
        }
    }

    @Override
    public void initView() {
        mSendToGetV.setOnClickListener(this);
        mNext.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Stored in a protected static field, so other classes in the package can reach this
        // screen while it is alive.
        mGetVfInstance = GetVerificationActivity.this;

    }

    @Override
    protected void onDestroy() {
        if (mGetVfInstance == this) {
            mGetVfInstance = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow only closes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
