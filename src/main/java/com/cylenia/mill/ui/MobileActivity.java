/*
 * Lets the user bind a phone number with an SMS-style verification code, then signs them in with
 * the account the server returns. The send-code button checks the number, remembers it in
 * `mobile`, sends the code request and starts a countdown on the button. The OK button sends that
 * remembered number with the typed code and the union_id, access_token and open_id extras from the
 * launching intent. Both network answers come back through `onDataChanged`, keyed by request URL.
 * A successful register answer is turned into a saved `Account`, and the screen then hands over to
 * `FrameActivity`.
 */
package com.cylenia.mill.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.core.NetworkHelper;
import com.cylenia.mill.core.ReverseRegisterNetworkHelper;
import com.cylenia.mill.core.interfaces.UIDataListener;
import com.cylenia.mill.http.response.model.RegisterResponse;
import com.cylenia.mill.model.Account;
import com.cylenia.mill.utils.CountDownButtonHelper;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.UIUtils;
import com.cylenia.mill.utils.UmengBuriedPointUtils;
import com.cylenia.mill.utils.Utility;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

public class MobileActivity extends BaseActivity implements UIDataListener<ResponseBean>, View.OnClickListener {

	private EditText mMobile, mVerification;

	private Button mSendVerification, mOk;

	private NetworkHelper<ResponseBean> networkHelper;

	/**
	 * Number captured when a code is requested; it stays null until then, and the OK handler
	 * relies on that to reject binding before any code was sent.
	 */
	private String mobile;
	/**
	 * Share data read from the register answer and forwarded to `FrameActivity`; `content` and
	 * `title` below play the same role.
	 */
	private String url;
	private String content;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_authen);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("手机号认证");
		// The helper must exist and have this screen as its listener before any click sends a
		// request, or the answers would never reach `onDataChanged`.
		networkHelper = new ReverseRegisterNetworkHelper(this);
		networkHelper.setUiDataListener(this);
		initView();
	}

	private void initView() {

		mSendVerification = (Button) findViewById(R.id.btn_verification);
		mVerification = (EditText) findViewById(R.id.et_verifaction);
		mOk = (Button) findViewById(R.id.btn_ok);
		mOk.setText(getResourceString(R.string.ok));
		mMobile = (EditText) findViewById(R.id.et_mobile);

		mSendVerification.setOnClickListener(this);
		mOk.setOnClickListener(this);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isSQ = false;
		int titleId = item.getItemId();
		// The action-bar home (up) arrow closes the screen and reports the item as handled; every
		// other item goes to the base class.
		if (titleId == android.R.id.home) {
			finish();
			isSQ = true;
		} else {
			isSQ = super.onOptionsItemSelected(item);
		}
		return isSQ;

	}

	@Override
	public void onDataChanged(ResponseBean response, String urls) {
		try {

			// The URL passed back identifies which request answered; the verification-code answer
			// only records an analytics event and changes nothing on screen.
			if (urls.equals(URLs.GET_VERIFICATION_CODE)) {
				UmengBuriedPointUtils.setBuriedPoint(this, "yanzhengma2", "yanzhengma2");
			} else if (urls.equals(URLs.REGISTER)) {
				try {
					// The answer's data is JSON whose "detail" field is itself a JSON string, so
					// it is parsed twice: with org.json for the share fields, and with fastjson
					// into `RegisterResponse`.
					JSONObject jsonObject = new JSONObject(response.getData());
					String detail = jsonObject.getString("detail");

					UmengBuriedPointUtils.setBuriedPoint(this, "bangding", "bangding");

					JSONObject json = new JSONObject(detail);
					// `opt` yields null for an absent key, and the `TextUtils.isEmpty` check below
					// treats that the same as an empty string.
					url = (String) json.opt("red_envelope_share_url");
					content = (String) json.opt("content");
					title = (String) json.opt("title");
					RegisterResponse registerResponse = JSON.parseObject(detail, RegisterResponse.class);
					Account account = new Account();
					// Head picture and real name are only set when non-empty, so an empty value
					// from the server leaves the `Account` default in place.
					if (!TextUtils.isEmpty(registerResponse.head_pic)) {
						account.setHeadPic(registerResponse.head_pic);
					}
					account.setNickname(registerResponse.nick_name);
					account.setQrCode(registerResponse.qr_code);
					account.setIdCard(registerResponse.id_card);
					account.setLoginType(2);
					account.setUserId(registerResponse.user_id);
					account.setMobile(registerResponse.mobile);
					account.setMobileMd5(registerResponse.mobile_md5);
					account.setToken(registerResponse.token);
					account.setQr_code_url(registerResponse.qr_code_url);
					if (!TextUtils.isEmpty(registerResponse.id_card_name)) {
						account.setRealname(registerResponse.id_card_name);
					}
					account.setIdentification(registerResponse.identification);

					account.setZhima_status(registerResponse.zhima_status);
					account.setScore(registerResponse.zhima_score);

					// The account is saved before this screen finishes and the next one starts, so
					// `FrameActivity` can read it.
					Utility.saveAccount(MobileActivity.this, account);
					finish();
					Intent intent = new Intent(MobileActivity.this, FrameActivity.class);
					// register 表示注册成功后的跳转，附带分享信息
					if (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(content) || !TextUtils.isEmpty(title)) {
						intent.putExtra("register", "register");
						intent.putExtra("url", url);
						intent.putExtra("content", content);
						intent.putExtra("title", title);
					}
					startActivity(intent);
				} catch (JSONException e) {
					ToastUtils.showToast(this, this.getString(R.string.error), false, 0);
				}
			}
		} catch (Exception e) {
			// Any other exception in handling, such as a missing field, shows the same generic
			// error toast as a JSON failure.
			ToastUtils.showToast(this, this.getString(R.string.error), false, 0);
		}

	}

	@Override
	public void onClick(View v) {
		String verfication = mVerification.getText().toString().trim();
		String mobileStr = mMobile.getText().toString().trim();
		if (v == mSendVerification) {
			MobclickAgent.onEvent(this, "yanzhengma2");
			// The number must be non-empty and pass `Utility.isMobile`; otherwise nothing is sent
			// and an error dialog appears.
			if (!TextUtils.isEmpty(mobileStr) && Utility.isMobile(mobileStr)) {
				mobile = mMobile.getText().toString().trim();
				UmengBuriedPointUtils.setBuriedPoint(ac, "zc_zh", "输入账号");
				UmengBuriedPointUtils.setBuriedPoint(ac, "zc_yam", "获取验证码_微信");
				ac.sendGetVerificationRequest(networkHelper, this, mobile);
				// The countdown starts as soon as the request is sent, without waiting for the
				// server's answer.
				CountDownButtonHelper helper = new CountDownButtonHelper(mSendVerification,
						getString(R.string.code_send), 60, 1, getResources().getColor(R.color.text_dark1c));
				helper.start();
			} else {
				UIUtils.alertDialog(MobileActivity.this, 1, getString(R.string.mobile_error));
			}

		} else if (v == mOk) {
			MobclickAgent.onEvent(this, "bangding");
			// This tests the remembered `mobile`, not the text field, so editing the number after
			// requesting a code still binds the number the code was sent for.
			if (TextUtils.isEmpty(mobile)) {
				UIUtils.alertDialog(MobileActivity.this, 1, getString(R.string.get_code_error));
			} else if (TextUtils.isEmpty(verfication)) {
				UIUtils.alertDialog(MobileActivity.this, 1, getString(R.string.code_empty));
			} else {
				UmengBuriedPointUtils.setBuriedPoint(ac, "zc_bd", "绑定手机号");
				// The three extras come from the launching intent and are passed as null if it did
				// not supply them.
				ac.sendBindMobileRequest(networkHelper, this, mobile, verfication, getIntent()
						.getStringExtra("union_id"), getIntent().getStringExtra("access_token"), getIntent()
						.getStringExtra("open_id"));
			}
		}

	}

}
