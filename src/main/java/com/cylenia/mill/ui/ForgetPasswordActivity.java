/*
 * Screen for two password flows, chosen by an intent extra. With "pay" it recovers the trade
 * password using the stored account mobile, a verification code and an ID number; otherwise it
 * resets the login password using a mobile, a code and a new password. Clicks arrive in onClick,
 * which validates the fields and sends the request through the network helper. Responses come back
 * to onDataChanged keyed by URL, which starts the resend countdown, unlocks the OK button, opens
 * ModifyPayPasswordActivity or closes the screen.
 */
package com.cylenia.mill.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.core.NetworkHelper;
import com.cylenia.mill.core.ReverseRegisterNetworkHelper;
import com.cylenia.mill.core.SystemParams;
import com.cylenia.mill.core.interfaces.UIDataListener;
import com.cylenia.mill.utils.CountDownButtonHelper;
import com.cylenia.mill.utils.IdcardValidatorUtil;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.UIUtils;
import com.cylenia.mill.utils.Utility;

import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

/**
 * Acts both as the click listener for its two buttons and as the data listener of its own network
 * helper, so requests and their responses meet in this class.
 */
public class ForgetPasswordActivity extends BaseActivity implements
		UIDataListener<ResponseBean>, View.OnClickListener {
	private Button mSendVerification, mOk;
	private EditText mMobile, mVerification, mId, mPassword;
	private View mIdView;
	/**
	 * True only when the launching extra equals "pay"; it switches every validation branch and
	 * request type in the class between the two modes.
	 */
	private boolean isFromPay;
	private NetworkHelper<ResponseBean> networkHelper;

	/**
	 * Serves only as the key of the intent extra read in initView; callers put "pay" under it to
	 * open trade-password mode.
	 */
	public static String OLD_Mobile;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		initView();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// The helper must exist before any click, because onClick passes it to every request;
		// registering the listener routes responses to onDataChanged.
		networkHelper = new ReverseRegisterNetworkHelper(this);
		networkHelper.setUiDataListener(this);
		
	}

	private void initView() {
		mSendVerification = (Button) findViewById(R.id.btn_verification);
		mMobile = (EditText) findViewById(R.id.et_mobile);
		mVerification = (EditText) findViewById(R.id.et_verifaction);
		mOk = (Button) findViewById(R.id.btn_ok);
		mIdView= findViewById(R.id.ll_id);
		mId = (EditText) findViewById(R.id.et_id);
		mPassword = (EditText) findViewById(R.id.et_password);
		mSendVerification.setOnClickListener(this);
		mOk.setOnClickListener(this);
		// Any other value, including a missing extra, gives login-password reset mode.
		String temp = getIntent().getStringExtra(OLD_Mobile);
		isFromPay = "pay".equals(temp);
		if (!isFromPay) {
			mId.setVisibility(View.GONE);
			mIdView.setVisibility(View.GONE);
			getActionBar().setTitle("忘记密码");
		} else {
			mId.setVisibility(View.VISIBLE);
			mIdView.setVisibility(View.VISIBLE);
			// The mobile comes from the stored account and is locked against editing, and the
			// new-password row is hidden.
			mMobile.setText(Utility.getAccount(this).getMobile());
			mMobile.setFocusable(false);
			mMobile.setFocusableInTouchMode(false);
			mMobile.setCursorVisible(false);
			findViewById(R.id.new_password).setVisibility(View.GONE);
			// OK stays disabled until onDataChanged gets the GET_VERIFICATION_CODE2 response, so a
			// code must be fetched first.
			mOk.setText("请先获取验证码");
			mOk.setEnabled(false);
			getActionBar().setTitle("找回交易密码");
			// Without real-name authentication the ID field and both buttons are locked, and the
			// dialog offers either leaving or going to certification.
			if (!Utility.isIdentification(Utility.getAccount(this)
					.getIdentification(), SystemParams.AUTHEN_REAL_NAME)) {
				mId.setCursorVisible(false);
				mId.setFocusable(false);
				mId.setFocusableInTouchMode(false);
				mOk.setText("您未进行实名认证");
				mOk.setEnabled(false);
				mSendVerification.setEnabled(false);
				new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
						.setTitleText("您还未进行实名认证，现在就去?")
						.setCancelText("取消")
						.setConfirmText("现在就去")
						.showCancelButton(true)
						.setCancelClickListener(
								new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(
											SweetAlertDialog sDialog) {
										ForgetPasswordActivity.this.finish();
										sDialog.dismiss();
									}
								})
						.setConfirmClickListener(
								new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(
											SweetAlertDialog sDialog) {
										// Finishing before the new screen starts keeps this one
										// off the back stack.
										sDialog.dismiss();
										ForgetPasswordActivity.this.finish();
										startActivity(Certification_1_Activity.class);
									}
								}).show();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean b = true;
		// Up/home closes the screen; other items go to the superclass and its result is returned.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		default:
			b = super.onOptionsItemSelected(item);
		}
		return b;
	}

	@Override
	public void onClick(View v) {
		String mobile = mMobile.getText().toString().trim();
		String code = mVerification.getText().toString().trim();
		String password = mPassword.getText().toString().trim();
		String ID = mId.getText().toString().trim();
		if (v == mSendVerification) {
			// Reset mode checks the mobile format before requesting a code with type "2"; pay mode
			// sends the locked account mobile with type "5" unchecked.
			if (!isFromPay) {
				if (TextUtils.isEmpty(mobile) || !Utility.isMobile(mobile)) {
					UIUtils.alertDialog(this, 1,
							getString(R.string.mobile_error));
				} else {
					ac.sendGetVerificationRequest(networkHelper, this, mobile,
							"2");
				}
			} else {
				ac.sendGetVerificationRequest(networkHelper, this, mobile,
						"5");
			}
		} else if (v == mOk) {
			// In pay mode a bad mobile falls through, and that mode's request does not carry the
			// mobile.
			if (TextUtils.isEmpty(mobile) || !Utility.isMobile(mobile)) {
				if (isFromPay) {

				} else {
					UIUtils.alertDialog(this, 1,
							getString(R.string.mobile_error));
					return;
				}
			}
			// Checks run in order: code, ID present and valid (pay mode only), then password
			// present and at least 6 characters (reset mode only); the first failure alerts and
			// stops. Example: reset mode with a code and password "12345" fails on length, since 5
			// < 6.
			if (TextUtils.isEmpty(code)) {
				UIUtils.alertDialog(this, 1,
						getString(R.string.code_empty));
			} else if (TextUtils.isEmpty(ID) && isFromPay) {
				UIUtils.alertDialog(this, 1,
						getString(R.string.id_empty_error));
			} else if (!IdcardValidatorUtil.isValidatedAllIdcard(ID)
					&& isFromPay) {
				UIUtils.alertDialog(this, 1,
						getString(R.string.id_error));
			} else {
				if (TextUtils.isEmpty(password) && !isFromPay) {
					UIUtils.alertDialog(this, 1,
							getString(R.string.password_empty));
				} else {
					if (password.length() < 6 && !isFromPay) {
						UIUtils.alertDialog(this, 1,
								getString(R.string.password_length));
					} else {
						// Pay mode sends code and ID with type "3"; reset mode passes the password
						// twice, as new and confirmation, plus the mobile.
						if (isFromPay) {
							ac.sendChangeVerifityPayPasswordRequest(networkHelper,
									this, code, ID, "3");
						} else {
							ac.sendForgetPasswordRequest(this, networkHelper,
									code, password, password, mobile);
						}
					}
				}
			}
		}
	}

	@Override
	public void onDataChanged(ResponseBean response, String urls) {
		try {
			if (urls
					.equals(URLs.GET_VERIFICATION_CODE2)) {
				// A code sent for this URL starts the send-button countdown and also enables OK,
				// releasing the pay-mode lock.
				CountDownButtonHelper c = new CountDownButtonHelper(
						mSendVerification, getString(R.string.code_send), 60, 1,
						getResources().getColor(R.color.text_dark1c));
				c.start();
				mOk.setText("下一步");
				mOk.setEnabled(true);
			} else if (urls
					.equals(URLs.GET_VERIFICATION_CODE)) {
				CountDownButtonHelper c = new CountDownButtonHelper(
						mSendVerification, getString(R.string.code_send), 60, 1,
						getResources().getColor(R.color.text_dark1c));
				c.start();
			} else if (urls
					.equals(URLs.VERIFITY_PAY_PASSWORD)) {// 验证验证码
				// The JSON "result" string is handed to ModifyPayPasswordActivity under its
				// fromForget key, and this screen closes.
				JSONObject jsonObj = new JSONObject(response.getData());
				String result = jsonObj.getString("result");
				Intent intent = new Intent(this,
						ModifyPayPasswordActivity.class);
				intent.putExtra(ModifyPayPasswordActivity.fromForget,
						result);
				startActivity(intent);
				finish();
			} else if (urls
					.equals(URLs.FORGET_PASSWORD)) {
				ToastUtils.showToast(this,
						"密码" + getString(R.string.modify_success), false, 0);
				finish();
			}
		} catch (Exception e) {
			ToastUtils.showToast(this, getString(R.string.error), false, 0);
		}
	}
}
