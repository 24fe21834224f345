/*
 * Sends money to a third-party platform whose name, amount and order ids come from Intent extras.
 * The user types an account name and a receiving account number. The submit button checks both,
 * then opens the password popup. When the password reaches full length, it is sent for
 * verification. The VERIFITY_PAY_PASSWORD reply triggers the create-transfer request, and the
 * CREATE_TRANSFER_THIRD reply shows a success dialog that finishes the screen.
 */
package com.cylenia.mill.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener;

import com.ixdelin.mill.annotation.ContentView;
import com.ixdelin.mill.annotation.ContentWidget;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.utils.DensityUtils;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.Utility;
import com.cylenia.mill.view.ShowPwdPopupWindow;
import com.jungly.gridpasswordview.GridPasswordView.OnPasswordChangedListener;
import com.cylenia.mill.logic.URLs;

/**
 * 向第三方平台打款
 * 
 */
@ContentView(R.layout.activity_pay_other)
public class PayOtherActivity extends NewBaseActivity {

	@ContentWidget(R.id.pay_other_money)
	private TextView mTvMoney;
	@ContentWidget(R.id.pay_other_platform)
	private TextView mTvPlatform;
	@ContentWidget(R.id.pay_other_bank)
	private EditText mEtBankNumber;
	@ContentWidget(R.id.pay_other_object)
	private EditText mEtName;
	@ContentWidget(R.id.pay_other_btn)
	private Button mBtn;

	/**
	 * number and name are read when the button is pressed and sent only after password
	 * verification returns, so text changed in between is ignored.
	 */
	private String number;
	private String name;
	private String receive_bank_money;
	private String platform_type;
	private String id;
	private String third_order_id;
	private String third_local_id;

	private String password;
	private ShowPwdPopupWindow mPwdPopupWindow;
	private SweetAlertDialog dialog;

	@Override
	public void initTop() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("我要打款");
	}

	@Override
	public void initView() {
		mBtn.setOnClickListener(this);
	}

	@Override
	public void initData() {
		receive_bank_money = getIntent().getStringExtra("receive_bank_money");
		platform_type = getIntent().getStringExtra("platform_type");
		id = getIntent().getStringExtra("id");
		third_order_id = getIntent().getStringExtra("third_order_id");
		third_local_id = getIntent().getStringExtra("third_local_id");

		mTvPlatform.setText(platform_type);
		// receive_bank_money must be numeric, because parseDouble throws on null or bad text.
		mTvMoney.setText(Utility.decimalFormat(Double.parseDouble(receive_bank_money)) + "元");
	}

	@Override
	public void onClick(View v) {
		if (v == mBtn) {
			name = mEtName.getText().toString();
			number = mEtBankNumber.getText().toString();
			// The name is checked before the account number, so when both are empty only the name
			// toast appears.
			if (!TextUtils.isEmpty(name)) {
				if (!TextUtils.isEmpty(number)) {
					mPwdPopupWindow = new ShowPwdPopupWindow(this, onClick, changeListener, mBtn, "", "");
					mPwdPopupWindow.showAtLocation(mBtn, Gravity.TOP, 0, DensityUtils.showHeight(this));
				} else {
					ToastUtils.showToast(this, "收款帐号不能为空", false, Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.showToast(this, "账户名称不能为空", false, Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * Handles the popup's forgotten-password link: it closes the popup and opens the pay-password
	 * screen instead.
	 */
	private OnClickListener onClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_new_go_paypassword:
				mPwdPopupWindow.dismiss();
				Intent intent = new Intent(PayOtherActivity.this, ModifyPayPasswordActivity.class);
				startActivity(intent);
				break;

			default:
				break;
			}
		}
	};

	private OnPasswordChangedListener changeListener = new OnPasswordChangedListener() {

		@Override
		public void onMaxLength(String psw) {
			// The popup closes before verification is sent. The password is kept so the
			// create-transfer request can include it later.
			mPwdPopupWindow.dismiss();
			ac.sendVerifityPayPasswordRequest(getNetworkHelper(), PayOtherActivity.this, psw, "2");
			password = psw;
		}

		@Override
		public void onChanged(String psw) {

		}
	};

	/**
	 * Shows a success dialog that cannot be cancelled; its confirm button closes the dialog and
	 * finishes the activity.
	 */
	private void showDialog(String mesage) {
		dialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
		dialog.setTitleText(mesage).setConfirmText(getString(R.string.ok))
				.setConfirmClickListener(new OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sDialog) {
						dialog.dismiss();
						finish();
					}
				}).show();
		dialog.setCancelable(false);
	}

	@Override
	public void onDataChanged(ResponseBean response, String urls) {
		try {
			if (urls.equals(URLs.VERIFITY_PAY_PASSWORD)) {

				// Sent only after the password check returns, using the values captured at click
				// time plus the ids from the Intent.
				ac.sendCreateTransferThirdRequest(this, getNetworkHelper(), number, name, third_order_id,
						third_local_id, platform_type, id, "12", password);

			} else if (urls.equals(URLs.CREATE_TRANSFER_THIRD)) { // 生成支付
				// The message names the platform from the Intent extra.
				showDialog("申请成功，资金将打款到" + platform_type + "平台");
			}
		} catch (Exception e) {
			// Any exception raised while handling a reply ends in a generic error toast.
			ToastUtils.showToast(this, getString(R.string.error), false, Toast.LENGTH_SHORT);
		}
	}
}
