/*
 * Drives the password settings screen from the locally saved Account. setView sets the
 * trade-password title, the forget entry and the gesture toggle from that account, and it runs
 * again when ModifyPayPasswordActivity returns. The gesture toggle writes its state straight back
 * to the saved account. Clicks open the trade-password screens only after real-name certification;
 * otherwise a dialog leads to certification.
 */
package com.cylenia.mill.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.cylenia.R;
import com.cylenia.mill.core.SystemParams;
import com.cylenia.mill.model.Account;
import com.cylenia.mill.utils.Utility;
import com.zcw.togglebutton.ToggleButton;

public class PasswordActivity extends BaseActivity implements View.OnClickListener {

	private View mModifyPassword;
	private View mForgetPayView;
	private View mModifyPay;
	private View mModifyGesture;
	private SweetAlertDialog mDialog;
	private TextView mPayTitle;

	private ToggleButton mGestureButton;
	
	/**
	 * The toggle handler reloads this field before each change, so what it saves starts from the
	 * currently stored account rather than an older copy.
	 */
	private Account account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		account  = Utility.getAccount(this);
		initView();

	}

	private void initView() {
		mModifyPassword = findViewById(R.id.ll_modify_password);
		mModifyPassword.setOnClickListener(this);
		// Login type 1 hides the modify-password entry; this check reads a fresh account rather
		// than the field.
		if(Utility.getAccount(this).getLoginType() == 1){
			mModifyPassword.setVisibility(View.GONE);
		}
		mForgetPayView = findViewById(R.id.ll_forget_pay);
		mForgetPayView.setOnClickListener(this);

		mModifyPay = findViewById(R.id.ll_modify_pay);
		mModifyPay.setOnClickListener(this);

		mPayTitle = (TextView) findViewById(R.id.tv_pay_title);

		mModifyGesture = findViewById(R.id.ll_modify_gesture);
		mModifyGesture.setOnClickListener(this);

		mGestureButton = (ToggleButton) findViewById(R.id.tb_gesture);
		mGestureButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

			@Override
			public void onToggle(boolean on) {
				if (on) {
					// Turning it on is saved too; the modify entry shows only if a gesture is
					// already stored.
					account = Utility.getAccount(PasswordActivity.this);
					account.setShowGesture(true);
					Utility.saveAccount(PasswordActivity.this, account);
					// The modify entry shows only if the stored gesture is non-null and non-empty.
					if (account.getGesture() != null && account.getGesture().length != 0){
						mModifyGesture.setVisibility(View.VISIBLE);						
					}
				} else {					
					account = Utility.getAccount(PasswordActivity.this);
					account.setShowGesture(false);
					Utility.saveAccount(PasswordActivity.this, account);
					mModifyGesture.setVisibility(View.GONE);
				}
			}

		});

		setView();
	}

	private void setView() {
		// The account is read fresh on each call so that a refresh shows the updated state. Here
		// the gesture entry follows the flag alone, without the stored-gesture check the toggle
		// makes.
		Account localAccount = Utility.getAccount(this);
		// Without the AUTHEN_PAY identification the forget entry is hidden and the title asks to
		// set a password; with it, the title asks to modify.
		if (!Utility.isIdentification(localAccount.getIdentification(),
				SystemParams.AUTHEN_PAY)) {
			mForgetPayView.setVisibility(View.GONE);
			mPayTitle.setText("设置交易密码");
		} else {
			mForgetPayView.setVisibility(View.VISIBLE);
			mPayTitle.setText("修改交易密码");
		}

		if (!localAccount.isShowGesture()) {
			mGestureButton.setToggleOff();
			mModifyGesture.setVisibility(View.GONE);
		} else {
			mGestureButton.setToggleOn();
			mModifyGesture.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Request code that links the return from ModifyPayPasswordActivity to a refresh; any result
	 * code triggers it.
	 */
	private static int REFRESH = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REFRESH) {
			setView();
		}
	}

	@Override
	public void onClick(View v) {
		// Without real-name identification, any click shows the certification prompt. With it,
		// only the forget-pay and modify-pay entries start a screen.
		if (Utility.getAccount(this).getIdentification() != null && Utility.isIdentification(
				Utility.getAccount(this).getIdentification(),
				SystemParams.AUTHEN_REAL_NAME)) {
			if (v == mModifyPassword) {
				// no action for this entry
			} else if (v == mForgetPayView) {
				Intent intent = new Intent(this, ForgetPasswordActivity.class);
				intent.putExtra(ForgetPasswordActivity.OLD_Mobile, "pay");
				startActivity(intent);
			} else if (v == mModifyPay) {
				Intent intent = new Intent(this,
						ModifyPayPasswordActivity.class);
				startActivityForResult(intent, REFRESH);
			}
		} else {
			showDialog();
		}

	}

	private void showDialog() {
		// Confirming opens Certification_1_Activity and closes the dialog; cancelling only closes
		// it.
		mDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
		mDialog.setTitleText("为了确保您的账户安全，请先完成实名认证")
				.setConfirmText("去认证").showCancelButton(true)
				.setCancelText("取消")
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sDialog) {
						Intent intent = new Intent(PasswordActivity.this,
								Certification_1_Activity.class);
						startActivity(intent);
						mDialog.dismiss();
					}
				}).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						mDialog.dismiss();
					}
				}).show();
	}
}
