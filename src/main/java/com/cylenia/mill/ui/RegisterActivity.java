/*
 * Collects a nickname and a password entered twice, validates them, and sends the registration
 * request together with a phone number and verification code passed in by the previous screen. On
 * a well-formed reply it saves the returned account, broadcasts a change, opens FrameActivity, and
 * closes the verification and welcome screens through their static instance fields. mPhone and
 * mVerifaction are read from the intent in initTop.
 */
package com.cylenia.mill.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixdelin.mill.annotation.ContentView;
import com.ixdelin.mill.annotation.ContentWidget;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.http.response.model.RegisterResponse;
import com.cylenia.mill.model.Account;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.UmengBuriedPointUtils;
import com.cylenia.mill.utils.Utility;
import com.cylenia.mill.view.ClearEditText;

import org.json.JSONException;
import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

@ContentView(R.layout.activity_register)
public class RegisterActivity extends NewBaseActivity {
	@ContentWidget(R.id.register_nike)
	protected ClearEditText mNike;
	@ContentWidget(R.id.ce_set_one_pwd)
	protected ClearEditText mOnePwd;
	@ContentWidget(R.id.ce_set_two_pwd)
	protected ClearEditText mTwoPwd;
	@ContentWidget(R.id.tv_sure)
	protected TextView mSure;
	/**
	 * Phone number and verification code from the intent extras "phone" and "mVerifaction", sent
	 * unchanged with the registration.
	 */
	protected String mPhone, mVerifaction;

	@Override
	public void onClick(View v) {
		// Checks run in order and stop at the first failure with a toast: nickname non-empty,
		// first password non-empty, both passwords equal, then length. Each check that passes
		// records a tracking point.
		if (v == mSure) {
			if (!TextUtils.isEmpty(mNike.getText().toString())) {
				UmengBuriedPointUtils.setBuriedPoint(ac, "zc_nc", "输入昵称");
				if (!TextUtils.isEmpty(mOnePwd.getText().toString())) {
					UmengBuriedPointUtils.setBuriedPoint(ac, "zc_mm", "第一次密码");
					if (mTwoPwd.getText().toString().equals(mOnePwd.getText().toString())) {
						UmengBuriedPointUtils.setBuriedPoint(ac, "zc_qrmm", "第二次密码");
						// Length counts characters of the confirmed password, so 5 is rejected
						// while 6 or 20 are accepted; the final "1" argument is passed as is.
						if (mTwoPwd.getText().toString().length() >= 6 && mTwoPwd.getText().toString().length() <= 20) {
							ac.sendRegisterRequest(getNetworkHelper(), this, mPhone, mVerifaction, mNike.getText().toString(), mTwoPwd.getText().toString(), "1");
						} else {
							ToastUtils.showToast(this, "请输入6-20位长度的密码", false, 0);
						}
					} else {
						ToastUtils.showToast(this, "密码不一致", false, 0);
					}
				} else {
					ToastUtils.showToast(this, "密码不能为空", false, 0);
				}

			} else {
				ToastUtils.showToast(this, "昵称不能为空", false, 0);
			}
		}
	}

	@Override
	public void onDataChanged(ResponseBean responseBean, String urlString) {
		if (urlString.equals(URLs.REGISTER)) {
			try {
				showData(responseBean);
				// Both earlier screens are closed only after showData has succeeded, and each
				// static reference is cleared after its screen is finished.
				if (GetVerificationActivity.mGetVfInstance != null) {
					GetVerificationActivity.mGetVfInstance.finish();
					GetVerificationActivity.mGetVfInstance = null;
				}
				if (WelcomeActivity.welcomeActivityInstane != null) {
					WelcomeActivity.welcomeActivityInstane.finish();
					WelcomeActivity.welcomeActivityInstane = null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtils.showToast(this, "注册失败，请稍后重试", false, 0);
			}
		}
	}

	@Override
	public void initTop() {
		mVerifaction = getIntent().getStringExtra("mVerifaction");
		mPhone = getIntent().getStringExtra("phone");
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("注册");
	}

	@Override
	public void initView() {

		mSure.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	private void showData(ResponseBean responseBean) throws JSONException {
		// detail holds the account as a JSON string; parsing it once here throws JSONException
		// when it is not an object, before the tracking point and before anything is saved.
		final String stringData = new JSONObject(responseBean.getData()).getString("detail");
		new JSONObject(stringData);
		UmengBuriedPointUtils.setBuriedPoint(ac, "zc_wc", "注册完成");
		RegisterResponse response = JSON.parseObject(stringData, RegisterResponse.class);
		Account account = new Account();
		// Head picture, real name and email are set only when non-empty; the other fields are
		// copied as received.
		if (!TextUtils.isEmpty(response.head_pic)) {
			account.setHeadPic(response.head_pic);
		}
		account.setCredit_manager_status(response.credit_manager_status);
		account.setNickname(response.nick_name);
		account.setQrCode(response.qr_code);
		account.setIdCard(response.id_card);
		// Login type is fixed at 2 for accounts created here.
		account.setLoginType(2);
		account.setUserId(response.user_id);
		account.setMobile(response.mobile);
		account.setMobileMd5(response.mobile_md5);
		account.setToken(response.token);
		account.setQr_code_url(response.qr_code_url);
		if (!TextUtils.isEmpty(response.id_card_name)) {
			account.setRealname(response.id_card_name);
		}
		if (!TextUtils.isEmpty(response.email_address)) {
			account.setEmail_address(response.email_address);
		}
		account.setIdentification(response.identification);
		account.setZhima_status(response.zhima_status);
		account.setScore(response.zhima_score);
		Utility.saveAccount(this, account);
		// finish() only marks this screen to close, so the broadcast and the FrameActivity launch
		// below still run, after the account has been saved.
		finish();
		int type = 5;
		Intent intentbd = new Intent("com.cylenia.corner");
		intentbd.putExtra("msg_type", type);
		intentbd.setAction("com.cylenia.corner");
		sendBroadcast(intentbd);
		Intent intent = new Intent(this, FrameActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			this.finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
