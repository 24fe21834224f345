/*
 * First step of real-name verification: the user enters a name and an ID number, which are checked
 * and passed to Certification_2_Activity under the REAL_NAME and REAL_ID extras. Before that,
 * initTop reads the account's identification flags and, for a user already verified by real name,
 * finishes and forwards to the next unfinished step, bank card first and then payment password.
 * initView blocks the screen with a non-cancelable warning when no location is known. A static
 * reference to the current instance is kept from initData until onDestroy and is read through
 * getInstance.
 */
package com.cylenia.mill.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixdelin.mill.annotation.ContentView;
import com.ixdelin.mill.annotation.ContentWidget;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.core.SystemParams;
import com.cylenia.mill.utils.ConstantUtils;
import com.cylenia.mill.utils.IdcardValidatorUtil;
import com.cylenia.mill.utils.UIUtils;
import com.cylenia.mill.utils.Utility;

/**
 * 实名认证第一步
 * 
 * @ClassName Certification_1_Activity
 */
@ContentView(R.layout.activity_certification_1_)
public class Certification_1_Activity extends NewBaseActivity {

	public static String REAL_NAME = "real_name";
	public static String REAL_ID = "real_id";

	@ContentWidget(R.id.et_id)
	private EditText mId;// 身份证号码

	@ContentWidget(R.id.et_name)
	private EditText mName;// 姓名

	@ContentWidget(R.id.btn_ok)
	private View mOK;// 确认提交按钮

	@ContentWidget(R.id.tv_note)
	private View mNote;// 小贴士

	private SweetAlertDialog mDialog;

	/**
	 * Set in initData and returned by getInstance. The field holds the most recently initialised
	 * instance and is cleared when that instance is destroyed.
	 */
	private static Certification_1_Activity sInstance;

	@Override
	public void onClick(View v) {
		// Both fields are read and trimmed on every click, including taps on the tip view.
		String name = mName.getText().toString().trim();
		String id = mId.getText().toString().trim();
		if (v == mOK) {
			// Checks run in the order empty name, empty ID, ID format; the first failure shows a
			// dialog and returns without starting the next step.
			if (TextUtils.isEmpty(name)) {
				UIUtils.alertDialog(this, 1, getString(R.string.name_empty_error));
				return;
			} else if (TextUtils.isEmpty(id)) {
				UIUtils.alertDialog(this, 1, getString(R.string.id_empty_error));
				return;
			} else if (!IdcardValidatorUtil.isValidatedAllIdcard(id)) {
				UIUtils.alertDialog(this, 1, getString(R.string.id_error));
				return;
			}
			Intent intent = new Intent(this, Certification_2_Activity.class);
			intent.putExtra(REAL_NAME, name);
			intent.putExtra(REAL_ID, id);
			startActivity(intent);
		} else if (v == mNote) {
			String content = "我们已做到了：\n\n" + "账户保护、实时监控、语音验证、紧急冻结等多重金融安全保障。\n\n"
					+ "每次发生交易时均须验证交易密码。\n\n" + "高强度的数据加密，保护您的隐私信息。";
			UIUtils.alertDialog(this, 0, content);
		}
	}

	public static synchronized Certification_1_Activity getInstance() {
		return sInstance;
	}

	@Override
	public void onDataChanged(ResponseBean requestStr, String urls) {

	}

	@Override
	public void initTop() {
		// A null identification skips all checks and the page stays open; each nested branch reads
		// the account again before testing the next flag.
		Integer identification = Utility.getAccount(this).getIdentification();
		if (identification != null) {// 如果已经认证
			if (Utility.isIdentification(Utility.getAccount(this)
					.getIdentification(), SystemParams.AUTHEN_REAL_NAME)) {
				if (Utility.getAccount(this).getIdentification() != null
						&& Utility.isIdentification(Utility
								.getAccount(this).getIdentification(),
								SystemParams.AUTHEN_BANK)) {// 如果已经设置银行卡
					if (Utility.getAccount(this).getIdentification() != null
							&& Utility.isIdentification(Utility
									.getAccount(this).getIdentification(),
									SystemParams.AUTHEN_PAY)) {// 如果已经设置交易密码
						// finish does not return from this method, so the action bar below is
						// still set up while the screen is closing.
						finish();
					} else {// 未设置交易密码，启动设置密码页
						finish();
						Intent intent = new Intent(
								this,
								ModifyPayPasswordActivity.class);
						startActivity(intent);
					}
				} else {// 未设置银行卡，启动绑定银行卡页
					finish();
					Intent intent = new Intent(
							this, Certification_2_Activity.class);
					startActivity(intent);
				}
				
			}
		}
		
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("实名认证");
	}

	@Override
	public void initView() {
		// A latitude of 0.0 or Double.MIN_VALUE is treated as no known location.
		if (ConstantUtils.LATITUDE == 0.0
				|| ConstantUtils.LATITUDE == Double.MIN_VALUE) {
			mDialog = new SweetAlertDialog(this,
					SweetAlertDialog.WARNING_TYPE);
			mDialog.setTitleText(
					"我们无法获取您的位置信息，为确保认证过程安全，请打开定位，有任何疑问，欢迎联系客服解决！")
					.setConfirmClickListener(
							new SweetAlertDialog.OnSweetClickListener() {

								@Override
								public void onClick(
										SweetAlertDialog sDialog) {
									Certification_1_Activity.this
											.finish();
									sDialog.dismiss();
								}
							}).show();
			// With cancel disabled, the confirm button, which closes this screen, is the way out
			// of the dialog.
			mDialog.setCancelable(false);
		}
		mOK.setOnClickListener(this);
		mNote.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Each newly initialised instance replaces the previous reference here.
		sInstance = this;
	}

	@Override
	protected void onDestroy() {
		// Clears the field only while it still points to this instance, so a newer instance set in
		// its own initData is kept when an older one is destroyed. It locks the class, as the
		// synchronized getInstance does.
		synchronized (Certification_1_Activity.class) {
			if (sInstance == this) {
				sInstance = null;
			}
		}
		super.onDestroy();
	}

}
