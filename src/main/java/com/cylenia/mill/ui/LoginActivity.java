/*
 * Runs the login screen, which checks that the phone and password fields are filled, sends a login
 * request, and on a LOGIN_IN response builds and saves an Account from the response's "detail"
 * JSON. After saving, it broadcasts a notice, binds the push device token if one exists, and
 * finishes. Other buttons start WeChat login or open the verification screen for password reset or
 * registration, telling the two apart with an mType extra. The static instance field is set in
 * initTop and cleared in onDestroy only while it still points to this activity. A pending
 * SystemParams.CONFILC flag is consumed in initView and shown once as an alert.
 */
package com.cylenia.mill.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixdelin.mill.annotation.ContentView;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.core.SystemParams;
import com.cylenia.mill.http.response.model.RegisterResponse;
import com.cylenia.mill.model.Account;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.UIUtils;
import com.cylenia.mill.utils.UmengBuriedPointUtils;
import com.cylenia.mill.utils.Utility;
import com.cylenia.mill.view.ClearEditText;
import com.cylenia.wxapi.WXEntryActivity;
import com.umeng.message.UmengRegistrar;

import org.json.JSONException;
import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

@ContentView(R.layout.login_activity)
public class LoginActivity extends NewBaseActivity {
	
	/** 登录界面 */
	public static LoginActivity instance;
	
	private ImageView mClose;
	private TextView mBtnOk;
	
	private TextView mIvWeiXin;	
	private ClearEditText mEtLoginPhone;
	private ClearEditText mEtLoginPwd;
	private TextView mTvForget;	
	private TextView mTvToRegister;
	/**
	 * Filled by showData from optional keys of the response detail; opt returns null for absent
	 * keys, so these may be null.
	 */
	private String url;
	private String content;
	private String title;

	private int btnFlag = 0;
	private TextView TextView;
	@Override
	public void initTop() {
		getActionBar().hide();
		UmengBuriedPointUtils.setBuriedPoint(ac, "dl_y", "进入登录页");
		// Static handle to the live login screen, readable by other classes.
		instance = this;
	}

	@Override
	protected void onDestroy() {
		// A newer LoginActivity may already have replaced the handle, and this check keeps an
		// older instance from clearing it on destroy.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void initView() {
		mClose = (ImageView) findViewById(R.id.iv_lose);
		mBtnOk = (TextView) findViewById(R.id.btn_ok);
		mIvWeiXin = (TextView) findViewById(R.id.login_iv_weixin);
		mEtLoginPhone = (ClearEditText) findViewById(R.id.et_mobile);
		mEtLoginPwd = (ClearEditText) findViewById(R.id.et_password);

		mTvForget = (TextView) findViewById(R.id.tv_forget);
		mTvToRegister = (TextView) findViewById(R.id.tv_to_register);
		setListener();

		if (SystemParams.CONFILC) {
			// The flag is reset before the dialog is shown, so each conflict raises the alert only
			// once.
			SystemParams.CONFILC = false;
			UIUtils.alertDialog(this, 3, getString(R.string.conflict_user_error));
		}
	}

	@Override
	public void initData() {

	}

	public void setListener() {
		mClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UmengBuriedPointUtils.setBuriedPoint(ac, "dl_gb", "关闭登录页");
				finish();
			}
		});
		//微信登录
		mIvWeiXin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UmengBuriedPointUtils.setBuriedPoint(LoginActivity.this, "zc_wx", "weixin");
				// Shows a progress dialog, then hands control to the WeChat login flow.
				ac.showProgess(R.string.wechat_login,LoginActivity.this);
				WXEntryActivity.weChatLogin(LoginActivity.this);
			}
		});
		mTvForget.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(LoginActivity.this,GetVerificationActivity.class);
				// Prefills the phone number on the next screen only when one has been typed.
				if (!TextUtils.isEmpty(mEtLoginPhone.getText().toString())) {
					intent.putExtra("phone", mEtLoginPhone.getText().toString());
				}
				// "2" marks this entry to GetVerificationActivity, while the register link sends
				// "1" to the same screen.
				intent.putExtra("mType", "2");
				startActivity(intent);
			}
		});
		mBtnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks the phone first, then the password; the request is sent only when both
				// are non-empty, and the reply comes back through onDataChanged.
				if (!TextUtils.isEmpty(mEtLoginPhone.getText().toString())) {
					if (!TextUtils.isEmpty(mEtLoginPwd.getText().toString())) {
						ac.sendLoginInRequest(LoginActivity.this, getNetworkHelper(), mEtLoginPhone.getText().toString(), "1", mEtLoginPwd.getText().toString());
					}else {
						ToastUtils.showToast(LoginActivity.this, "密码不能为空", false, 0);
					}
				}else {
					ToastUtils.showToast(LoginActivity.this, "手机号码不能为空", false, 0);
				}
			}
		});
		mTvToRegister.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,GetVerificationActivity.class);
				if (!TextUtils.isEmpty(mEtLoginPhone.getText().toString())) {
					intent.putExtra("phone", mEtLoginPhone.getText().toString());
				}
				UmengBuriedPointUtils.setBuriedPoint(ac, "zc_zcy", "进入注册页面");
				intent.putExtra("mType", "1");
				startActivity(intent);
			}
		});
	}
	private void cleanData() {
		mEtLoginPhone.setText("");
		mEtLoginPwd.setText("");
	}
	/**登录成功数据展示 */
	private void showData(ResponseBean response) throws JSONException {
		// The data is JSON whose "detail" string is itself JSON, parsed once with org.json for the
		// share fields and again with fastjson into RegisterResponse.
		JSONObject obj = new JSONObject(response.getData());
		String jsonRe = obj.getString("detail");
		JSONObject json = new JSONObject(jsonRe);
		// A non-string value under these keys makes the cast throw, which onDataChanged turns into
		// the error toast.
		url = (String) json.opt("red_envelope_share_url");
		content = (String) json.opt("content");
		title = (String) json.opt("title");
		RegisterResponse registerResponse = JSON.parseObject(jsonRe, RegisterResponse.class);
		Account account = new Account();
		// Head picture, real name and email are copied only when non-empty, otherwise the Account
		// keeps its own values.
		if (!TextUtils.isEmpty(registerResponse.head_pic)) {
			account.setHeadPic(registerResponse.head_pic);
		}
		account.setCredit_manager_status(registerResponse.credit_manager_status);
		account.setNickname(registerResponse.nick_name);
		account.setQrCode(registerResponse.qr_code);
		account.setIdCard(registerResponse.id_card);
		// This password login always records login type 2.
		account.setLoginType(2);
		account.setUserId(registerResponse.user_id);
		account.setMobile(registerResponse.mobile);
		account.setMobileMd5(registerResponse.mobile_md5);
		account.setToken(registerResponse.token);
		// Stored as qr_code_url followed directly by style, with no separator.
		account.setQr_code_url(registerResponse.qr_code_url+registerResponse.style);
		if (!TextUtils.isEmpty(registerResponse.id_card_name)) {
			account.setRealname(registerResponse.id_card_name);
		}
		if (!TextUtils.isEmpty(registerResponse.email_address)) {
			account.setEmail_address(registerResponse.email_address);
		}
		account.setVersion(ac.getAppVersion(this));
		account.setIdentification(registerResponse.identification);
		account.setZhima_status(registerResponse.zhima_status);
		account.setScore(registerResponse.zhima_score);
		// The account is saved before the broadcast and token binding below run.
		Utility.saveAccount(LoginActivity.this, account);
		int	msg_type = 5;
		// Broadcasts msg_type 5 on this action; the constructor already sets the action, so
		// setAction repeats it.
		Intent intent = new Intent("com.cylenia.corner");
		intent.putExtra("msg_type", msg_type);
		intent.setAction("com.cylenia.corner");
		sendBroadcast(intent);
		String device_token = UmengRegistrar.getRegistrationId(this);
		// The device token is bound only if push registration has produced an id.
		if (!TextUtils.isEmpty(device_token)) {
			ac.sendBindDeviceTokenRequest(LoginActivity.this, getNetworkHelper(), device_token);
		}
		finish();
	}


	@Override
	public void onClick(View v) {

	}

	@Override
	public void onDataChanged(ResponseBean response, String urls) {
		try {
			// Only LOGIN_IN is handled; any exception from showData shows a generic error toast
			// and leaves the screen open.
			if (urls.equals(URLs.LOGIN_IN)) {
				showData(response);
			}
		} catch (Exception e) {
			ToastUtils.showToast(this, getString(R.string.error), false, 0);
		}
	
	}

}
