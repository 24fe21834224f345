/*
 * Creates, changes or resets the payment password in steps, and each step runs in a fresh instance
 * of this same activity. Intent extras carry state between instances: "f" holds a forgot-password
 * sign, "r" holds the first entry of the new password, and "p" holds a sign. With a password
 * already set, the old one is verified first, and the server's result becomes the sign for the
 * new-and-repeat steps and the modify request. Without one, new and repeat lead to a create
 * request. With "f" set, its value is used as the sign and the flow ends in a forgot request.
 * Server answers arrive in `onDataChanged` and finish the screen, or restart it on a wrong old
 * password.
 */
package com.cylenia.mill.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.core.NetworkHelper;
import com.cylenia.mill.core.ReverseRegisterNetworkHelper;
import com.cylenia.mill.core.SystemParams;
import com.cylenia.mill.core.interfaces.UIDataListener;
import com.cylenia.mill.model.Account;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.Utility;
import com.jungly.gridpasswordview.GridPasswordView;

import org.json.JSONException;
import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

public class ModifyPayPasswordActivity extends BaseActivity implements UIDataListener<ResponseBean>,
		View.OnClickListener {

	/**
	 * Extra key; a non-empty value selects the forgot-password branch and is also used as the sign
	 * for that flow.
	 */
	public static String fromForget = "f";

	/**
	 * Extra key carrying the first entry of the new password to the confirmation instance.
	 */
	private String repeatIn = "r";

	/**
	 * Extra key carrying the sign to the confirmation instance; if it is absent there, the create
	 * request is sent instead of modify or forgot.
	 */
	private String param = "p";

	private TextView mTitle;

	private GridPasswordView mOld, mNew, mRepeat;

	private NetworkHelper<ResponseBean> networkHelper;

	private Account account;

	/**
	 * Computed once in `onCreate` from the saved account's identification tested against
	 * `SystemParams.AUTHEN_PAY`.
	 */
	private boolean isHasPayPassword = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pay_password);
		networkHelper = new ReverseRegisterNetworkHelper(this);
		networkHelper.setUiDataListener(this);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		account = Utility.getAccount(this);
		isHasPayPassword = Utility.isIdentification(account.getIdentification(), SystemParams.AUTHEN_PAY);
		intView();
	}

	private void intView() {
		mTitle = (TextView) this.findViewById(R.id.tv_pay_password_title);
		mOld = (GridPasswordView) findViewById(R.id.et_old_pay_password);
		mNew = (GridPasswordView) findViewById(R.id.et_new_pay_password);
		mRepeat = (GridPasswordView) findViewById(R.id.et_repeat_pay_password);

		// Picks the step from the extras. For example, with a password set and no "f", a missing
		// "p" shows the old-password step and a present "p" shows the repeat step.
		if (isHasPayPassword && TextUtils.isEmpty(getIntent().getStringExtra(fromForget))) {
			if (TextUtils.isEmpty(getIntent().getStringExtra(param))) {
				loadOld();
			} else {
				loadRepeat();
			}

		} else if (!isHasPayPassword && TextUtils.isEmpty(getIntent().getStringExtra(fromForget))) {
			if (TextUtils.isEmpty(getIntent().getStringExtra(repeatIn))) {
				loadNew("");
			} else {
				loadRepeat();
			}
		} else if (!TextUtils.isEmpty(getIntent().getStringExtra(fromForget))) {
			// 忘记密码
			if (TextUtils.isEmpty(getIntent().getStringExtra(repeatIn))) {
				loadNew(getIntent().getStringExtra(fromForget));
			} else {
				loadRepeat();
			}

		}

	}

	/**
	 * 显示原交易密码输入布局，输入完整后校验原密码
	 */
	private void loadOld() {
		mTitle.setText("请输入原交易密码以确认身份");
		mRepeat.setVisibility(View.GONE);
		mOld.setVisibility(View.VISIBLE);
		mNew.setVisibility(View.GONE);
		getActionBar().setTitle("修改交易密码");

		mOld.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

			@Override
			public void onMaxLength(String psw) {
				// Fires once every cell is filled; the answer is handled under
				// `VERIFITY_PAY_PASSWORD` in `onDataChanged`.
				ac.sendVerifityPayPasswordRequest(networkHelper, ModifyPayPasswordActivity.this, psw,
						"2");

			}

			@Override
			public void onChanged(String psw) {

			}
		});
	}

	private void loadNew(final String sign) {
		mTitle.setText("请输入新的交易密码");
		mNew.setVisibility(View.VISIBLE);
		mOld.setVisibility(View.GONE);
		mRepeat.setVisibility(View.GONE);
		getActionBar().setTitle("设置交易密码");
		mNew.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

			@Override
			public void onMaxLength(String psw) {
				// Closes this instance and opens a new one carrying the typed password under "r",
				// so the new instance takes a repeat branch in `intView`.
				finish();

				Intent intent = new Intent(ModifyPayPasswordActivity.this, ModifyPayPasswordActivity.class);
				intent.putExtra(repeatIn, psw);
				// The sign is empty when no password existed, so "p" is left out and the repeat
				// step later sends the create request.
				if (!TextUtils.isEmpty(sign)) {
					intent.putExtra(param, sign);
				}
				// Copying "f" keeps the next instance in the forgot-password branch.
				if (!TextUtils.isEmpty(getIntent().getStringExtra(fromForget))) {
					intent.putExtra(fromForget, getIntent().getStringExtra(fromForget));
				}
				startActivity(intent);

			}

			@Override
			public void onChanged(String psw) {

			}
		});
	}

	private void loadRepeat() {
		mTitle.setText("请再次输入交易密码以确认");
		mRepeat.setVisibility(View.VISIBLE);
		mOld.setVisibility(View.GONE);
		mNew.setVisibility(View.GONE);
		getActionBar().setTitle("设置交易密码");
		mRepeat.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

			@Override
			public void onMaxLength(String psw) {
				String firstPsw = getIntent().getStringExtra(repeatIn);

				String sign = getIntent().getStringExtra(param);
				// `firstPsw` may be null if "r" was missing, in which case `equals` is false and
				// the mismatch path runs.
				if (psw.equals(firstPsw)) {
					// With a sign and no "f", the modify request is sent; with a sign and "f", the
					// forgot request is sent; with no sign, the create request is sent with the
					// password given twice.
					if (!TextUtils.isEmpty(sign)) {
						if (TextUtils.isEmpty(getIntent().getStringExtra(fromForget))) {
							ac.sendModifyPayPasswordRequest(networkHelper,
									ModifyPayPasswordActivity.this, psw, sign);
						} else {
							ac.sendForgetPayPasswordRequest(networkHelper,
									ModifyPayPasswordActivity.this, psw, sign);
						}
					} else {
						ac.sendCreatePayPasswordRequest(networkHelper,
								ModifyPayPasswordActivity.this, psw, psw);
					}

				} else {
					ToastUtils.showToast(ModifyPayPasswordActivity.this, "两次密码输入不正确，请重新输入", false, 0);
					// On a mismatch the flow restarts from its first step, keeping "f" for the
					// forgot flow; otherwise a plain restart re-derives the step from
					// `isHasPayPassword`.
					if (!TextUtils.isEmpty(getIntent().getStringExtra(fromForget))) {
						Intent intent = new Intent(ModifyPayPasswordActivity.this, ModifyPayPasswordActivity.class);
						intent.putExtra(fromForget, getIntent().getStringExtra(fromForget));
						startActivity(intent);
					} else {
						startActivity(ModifyPayPasswordActivity.class);
					}

					finish();
				}

			}

			@Override
			public void onChanged(String psw) {
			}
		});

	}

	@Override
	public void onDataChanged(ResponseBean response, String urls) {
		try {
			// The create answer's "result", when non-empty, is parsed as an int and saved as the
			// account's identification, so later screens see the password as set.
			if (urls.equals(URLs.CREATE_PAY_PASSWORD)) {
				String jsonObj = new JSONObject(response.getData()).getString("result");
				if (!TextUtils.isEmpty(jsonObj)) {
					int iden = Integer.parseInt(jsonObj);
					account.setIdentification(iden);
					Utility.saveAccount(this, account);
				}
				ToastUtils.showToast(this, "交易密码创建成功", false, 0);
				finish();
			} else if (urls.equals(URLs.FORGET_PAY_PASSWORD)
					|| urls.equals(URLs.MODIFY_PAY_PASSWORD)) {

				ToastUtils.showToast(this, "交易密码修改成功", false, 0);
				finish();
			} else if (urls.equals(URLs.VERIFITY_PAY_PASSWORD)) {
				// A wrong old password restarts the screen with no extras, back at the
				// old-password step; otherwise the returned "result" is the sign, and this same
				// instance switches to the new-password step.
				if (response.getCode().equals(SystemParams.RESPONSE_PAY_PASSWORD_ERROR)) {
					ToastUtils.showToast(this, "原交易密码错误，请重新输入", false, 0);
					finish();
					Intent intent = new Intent(this, ModifyPayPasswordActivity.class);
					startActivity(intent);
				} else {
					loadNew(new JSONObject(response.getData()).getString("result"));
				}
			}
		} catch (JSONException e) {
			ToastUtils.showToast(this, this.getString(R.string.error), false, 0);
		}
	}

	@Override
	public void onClick(View v) {

	}

}
