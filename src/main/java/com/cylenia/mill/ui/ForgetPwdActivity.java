/*
 * Reset-password screen whose layout and widgets come from the ContentView and ContentWidget ids,
 * set up through the base class's initTop, initView and initData hooks. The phone field may be
 * prefilled from a "phone" extra. onClick checks the fields and sends either a verification-code
 * request or the reset request, and onDataChanged handles the two matching responses.
 */
package com.cylenia.mill.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.ixdelin.mill.annotation.ContentView;
import com.ixdelin.mill.annotation.ContentWidget;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.utils.CountDownButtonHelper;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.view.ClearEditText;
import com.cylenia.mill.logic.URLs;

/**
 * 忘记密码
 */
@ContentView(R.layout.activity_forget_pwd)
public class ForgetPwdActivity extends NewBaseActivity {
	
	@ContentWidget(R.id.forget_pwd_btn_verification)
	private Button mBtnVerifaction;
	
	@ContentWidget(R.id.forget_pwd_btn_ok)
	private Button mBtnOk;
	
	@ContentWidget(R.id.forget_pwd_et_mobile)
	private ClearEditText mEtPhone;
	
	@ContentWidget(R.id.forget_pwd_et_verifaction)
	private ClearEditText mEtVerifaction;
	
	/**
	 * Holds the new password despite its id; it is checked against mEtPwd, the confirmation field,
	 * before sending.
	 */
	@ContentWidget(R.id.forget_pwd_et_id)
	private ClearEditText mEtCode;
	
	@ContentWidget(R.id.forget_pwd_et_password)
	private ClearEditText mEtPwd;
	
	@Override
	public void initTop() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("重置密码");
	}
	@Override
	public void initView() {
		mBtnVerifaction.setOnClickListener(this);
		mBtnOk.setOnClickListener(this);
	}
	@Override
	public void initData() {
		Intent intent = getIntent();
		String phone = intent.getStringExtra("phone");
		
		// An empty or missing extra leaves the field blank; otherwise the cursor goes to the end
		// of the prefilled number.
		if(!TextUtils.isEmpty(phone)){
			mEtPhone.setText(phone);
			mEtPhone.setSelection(phone.length());
		}
	}
	@Override
	public void onClick(View v) {
		if (v == mBtnVerifaction) {
			// Only emptiness is checked here, not the number format; the request carries "1", the
			// phone and "2" among blank arguments.
			if(!TextUtils.isEmpty(mEtPhone.getText().toString())){
				ac.sendReVerificationBeforeRequest(
						getNetworkHelper(),
						this,
						"1",
		                "",
		                mEtPhone.getText().toString()
		                        ,
		                "2",
		                "",
		                "");
			}else{
				ToastUtils.showToast(this, "手机号码不能为空", false, 0);
			}
		} else if (v == mBtnOk) {
			// Checks run phone, code, new password, confirmation, then equality, and the first
			// empty field shows its own toast. Example: "abc123" against "abc124" passes every
			// check but the last and shows the mismatch toast.
			if(!TextUtils.isEmpty(mEtPhone.getText().toString())){
				if(!TextUtils.isEmpty(mEtVerifaction.getText().toString())){
					if(!TextUtils.isEmpty(mEtCode.getText().toString())){
						if(!TextUtils.isEmpty(mEtPwd.getText().toString())){
							if(mEtCode.getText().toString().equals(mEtPwd.getText().toString())){
								// Arguments go as code, new password, confirmation, phone.
								ac.sendForgetPasswordRequest(this, getNetworkHelper(), mEtVerifaction.getText().toString(), mEtCode
										.getText().toString(), mEtPwd
										.getText().toString(), mEtPhone
										.getText().toString());
							}else{
								ToastUtils.showToast(this, "两次输入的密码不一致", false, 0);
							}
							
						}else{
							ToastUtils.showToast(this, "确认密码不能为空", false, 0);
						}
					}else{
						ToastUtils.showToast(this, "新密码不能为空", false, 0);
					}
					
					
				}else{
					ToastUtils.showToast(this, "验证码不能为空", false, 0);
				}
				
				
			}else{
				ToastUtils.showToast(this, "手机号码不能为空", false, 0);
			}

		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onDataChanged(ResponseBean response, String urls) {
		try {
			// A code response starts the 60-step countdown on the send button; a reset success
			// toasts and closes; other URLs are ignored.
			if (urls
					.equals(URLs.GET_VERIFICATION_CODE)) {
				CountDownButtonHelper c = new CountDownButtonHelper(
						mBtnVerifaction, getString(R.string.code_send), 60, 1,
						getResources().getColor(R.color.text_dark1c));
				c.start();
			} else if (urls
					.equals(URLs.FORGET_PASSWORD)) {
				ToastUtils.showToast(this, "修改密码成功", false, 0);
				finish();
			}
		} catch (Exception e) {
			ToastUtils.showToast(this, getString(R.string.error), false, 0);
		}
		
	}
	

}
