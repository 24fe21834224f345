/*
 * Runs the card payment flow for an IOU transfer: it shows the card and amount passed in Intent
 * extras, fetches an SMS transfer code, then asks for the pay password and sends the transfer.
 * Control moves through server callbacks. The verify button's code request returns in
 * onDataChanged, which stores transfer_num and starts a countdown. Submitting the code opens the
 * password popup, and its full-length callback sends a password check. When that check returns,
 * the transfer request goes out carrying the fields verify, password and transfer_number, which
 * earlier callbacks filled in. The transfer's own reply shows a toast chosen by is_lender and
 * closes this screen and the IOU detail screen.
 */
package com.cylenia.mill.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener;

import com.ixdelin.mill.annotation.ContentView;
import com.ixdelin.mill.annotation.ContentWidget;
import com.cylenia.R;
import com.cylenia.mill.bean.NewBankBean;
import com.cylenia.mill.bean.NewIouBean;
import com.cylenia.mill.bean.RedPacketBean;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.http.request.model.NewAddressBookRequest;
import com.cylenia.mill.utils.ConstantUtils;
import com.cylenia.mill.utils.CountDownButtonHelper;
import com.cylenia.mill.utils.DensityUtils;
import com.cylenia.mill.utils.InsertBookUtils;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.Utility;
import com.cylenia.mill.view.ShowPwdPopupWindow;
import com.jungly.gridpasswordview.GridPasswordView.OnPasswordChangedListener;

import java.util.List;

import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

/**
 * 支付中的快捷支付
 *
 */
@ContentView(R.layout.activity_pay_bank_fast)
public class PayBankFastActivity extends NewBaseActivity {

	@ContentWidget(R.id.pay_bank_fast_btn)
	private Button mBtn;
	@ContentWidget(R.id.pay_bank_fast_bank_number)
	private TextView mTvBankNumber;
	@ContentWidget(R.id.pay_bank_fast_account)
	private TextView mTvAccount;
	@ContentWidget(R.id.pay_bank_fast_money)
	private TextView mTvMoney;
	@ContentWidget(R.id.pay_bank_fast_pay_bank_verify)
	private EditText mEtVerify;
	@ContentWidget(R.id.pay_bank_fast_et_phone)
	private TextView mEtPhone;
	@ContentWidget(R.id.pay_bank_fast_llayout)
	private LinearLayout mLayoutPhone;
	@ContentWidget(R.id.pay_bank_fast_prompt)
	private TextView mTvPrompt;
	@ContentWidget(R.id.pay_bank_fast_btn_verify)
	private Button mBtnVerify;

	private List<NewAddressBookRequest> allCallRecords;
	private SweetAlertDialog mDialog;
	private ShowPwdPopupWindow mPwdPopupWindow;

	private SweetAlertDialog dialog;
	private String verify;
	private String password;
	private String payment_code;
	private String p_iou_id;
	private String bill_id;
	private String transfer_money;
	private String operate_type;
	private NewBankBean newBankBean;
	private RedPacketBean redPacket;
	private NewIouBean iou;
	/**
	 * Static handle to the live screen: set in initView and cleared in onDestroy only while it
	 * still points at this object, so destroying an older instance does not wipe a newer one.
	 */
	public static PayBankFastActivity instance;
	private String c_iou_id;
	private boolean isExit = false;
	/**
	 * Starts empty and is overwritten by each GET_TRANSFER_CODE reply; it is sent with both the
	 * code request and the final transfer request.
	 */
	private String transfer_number = "";
	/**
	 * Becomes true after the first onPause and is passed as the third argument of the success
	 * toasts.
	 */
	private boolean isFlag = false;
	private String is_lender;
	private SweetAlertDialog cardDialog;

	@Override
	public void initTop() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void initView() {
		instance = this;
		mBtn.setOnClickListener(this);
		mBtnVerify.setOnClickListener(this);
	}

	@Override
	public void initData() {
		p_iou_id = getIntent().getStringExtra("p_iou_id");
		bill_id = getIntent().getStringExtra("bill_id");
		c_iou_id = getIntent().getStringExtra("c_iou_id");
		operate_type = getIntent().getStringExtra("operate_type");
		transfer_money = getIntent().getStringExtra("transfer_money");
		payment_code = getIntent().getStringExtra("payment_code");
		is_lender = getIntent().getStringExtra("is_lender");
		redPacket = (RedPacketBean) getIntent().getSerializableExtra("redPacket");
		newBankBean = (NewBankBean) getIntent().getSerializableExtra("bank");
		// Only the codes "1" and "2" change the title; any other value keeps the default action
		// bar title.
		if ("1".equals(payment_code)) {
			getActionBar().setTitle("银行卡快捷支付");
		} else if ("2".equals(payment_code)) {
			getActionBar().setTitle("银联在线支付");
		}
		// transfer_money must be a numeric string, because parseDouble throws on null or bad text.
		// For example, "1500" becomes 1500.0, and Utility.decimalFormat formats it before the 元
		// suffix.
		mTvMoney.setText(Utility.decimalFormat(Double.parseDouble(transfer_money)) + "元");
		showData();
	}

	@Override
	public void onClick(View v) {
		if (v == mBtn) { // 提交
			// The code is captured at submit time and reused later when the password check
			// returns, so edits made after this point are not sent.
			verify = mEtVerify.getText().toString();
			if (!TextUtils.isEmpty(verify)) {
				mPwdPopupWindow = new ShowPwdPopupWindow(this, onClick, changeListener, mBtn, "", "");
				mPwdPopupWindow.showAtLocation(mBtn, Gravity.TOP, 0, DensityUtils.showHeight(this));

			} else {
				ToastUtils.showToast(this, "请输入验证码", false, Toast.LENGTH_SHORT);
			}
		}else if (v == mBtnVerify) {
			// The card is sent as its last four characters via Utility.getEndFourLength. On the
			// first request transfer_number is still empty; a resend passes the number from the
			// previous reply.
			ac.sendGetTransferCodeRequest(this, getNetworkHelper(), transfer_money, newBankBean.getId(),
						Utility.getEndFourLength(newBankBean.getBank_card()), payment_code, transfer_number,
						p_iou_id, bill_id, c_iou_id, operate_type);
		}
	}

	private void showData() {

		mTvBankNumber.setText(newBankBean.getBank_card());
		mTvAccount.setText(newBankBean.getBelong_bank_name());
		mLayoutPhone.setVisibility(View.VISIBLE);
		mBtn.setVisibility(View.VISIBLE);
		mTvPrompt.setVisibility(View.GONE);
		// The phone row only displays the account's own mobile; it is disabled so it cannot be
		// edited.
		mEtPhone.setClickable(false);
		mEtPhone.setEnabled(false);
		mEtPhone.setText(Utility.getAccount(this).getMobile());

	}

	/**
	 * 关闭对话框
	 */
	public void closeDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * On message 0, the handler looks for the account mobile in allCallRecords. If it is found,
	 * the password popup opens straight away. Otherwise a prompt offers to add the borrower to
	 * contacts, and choosing either button leads to the same popup. If the insert fails, only a
	 * toast is shown and the prompt stays open.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				int size = allCallRecords.size();
				for (int i = 0; i < size; i++) {
					if (Utility.getAccount(PayBankFastActivity.this).getMobile()
							.equals(allCallRecords.get(i).getMobile_phone1())) {
						isExit = true;
						break;
					}
				}
				if (isExit) {
					mPwdPopupWindow = new ShowPwdPopupWindow(PayBankFastActivity.this, onClick, changeListener,
							mBtn, "", "");
					mPwdPopupWindow.showAtLocation(mBtn, Gravity.TOP, 0, DensityUtils.showHeight(PayBankFastActivity.this));

				} else {
					mDialog = new SweetAlertDialog(PayBankFastActivity.this, SweetAlertDialog.WARNING_TYPE);
					mDialog.setTitleText("安全提示：借款人电话号码不在您的通讯录中，您需要添加借款人电话号码到您的通讯录吗？")
							.setConfirmText("添加").setConfirmClickListener(new OnSweetClickListener() {

								@Override
								public void onClick(SweetAlertDialog sDialog) {
									if (InsertBookUtils.insert(PayBankFastActivity.this,
											iou.getBorrower_card_name(), iou.getBorrower_mobile())) {
										ToastUtils.showToast(PayBankFastActivity.this, "添加成功，请到通讯录查看",
												false, Toast.LENGTH_SHORT);
										mPwdPopupWindow = new ShowPwdPopupWindow(PayBankFastActivity.this, onClick,
												changeListener, mBtn, "", "");
										mPwdPopupWindow.showAtLocation(mBtn, Gravity.TOP, 0,
												DensityUtils.showHeight(PayBankFastActivity.this));
										mDialog.dismiss();
									} else {
										ToastUtils.showToast(PayBankFastActivity.this, "添加失败", false,
												Toast.LENGTH_SHORT);
									}
								}
							}).showCancelButton(true).setCancelText("不添加")
							.setCancelClickListener(new OnSweetClickListener() {

								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									mPwdPopupWindow = new ShowPwdPopupWindow(PayBankFastActivity.this, onClick,
											changeListener, mBtn, "", "");
									mPwdPopupWindow.showAtLocation(mBtn, Gravity.TOP, 0,
											DensityUtils.showHeight(PayBankFastActivity.this));
									mDialog.dismiss();
								}
							}).show();
					// Non-cancelable, so the user must pick 添加 or 不添加 to continue.
					mDialog.setCancelable(false);
				}
				break;
			}
		}
	};

	/**
	 * Handles the popup's forgotten-password link: it closes the popup and opens the pay-password
	 * screen instead of continuing the payment.
	 */
	private OnClickListener onClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_new_go_paypassword:
				mPwdPopupWindow.dismiss();
				Intent intent = new Intent(PayBankFastActivity.this, ModifyPayPasswordActivity.class);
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
			// When the password reaches full length, the popup closes and verification is sent.
			// The password is kept so the VERIFITY_PAY_PASSWORD branch can include it in the
			// transfer request.
			mPwdPopupWindow.dismiss();
			ac.sendVerifityPayPasswordRequest(getNetworkHelper(), PayBankFastActivity.this, psw, "2");
			password = psw;
		}

		@Override
		public void onChanged(String psw) {

		}
	};

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Marks that the screen has been paused and closes cardDialog if it is showing.
		isFlag = true;
		if (cardDialog != null && cardDialog.isShowing()) {
			cardDialog.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			event.getRepeatCount();
		}

		return false;
	}

	@Override
	public void onDataChanged(ResponseBean response, String urls) {
		try {
			if (urls.equals(URLs.VERIFITY_PAY_PASSWORD)) {

				// The red packet serial falls back to "" when there is no packet or its serial is
				// null, so the request never gets null there.
				String red = "";
				if (redPacket != null) {
					red = redPacket.getSerial_number();
					if (redPacket.getSerial_number() == null) {
						red = "";
					}
				}
				ac.sendIouTransferRequest(this, getNetworkHelper(), newBankBean.getId(),
						Utility.getEndFourLength(newBankBean.getBank_card()), newBankBean.getBank_card_name(),
						transfer_money, operate_type, p_iou_id, bill_id, c_iou_id, verify, password, payment_code,
						transfer_number, red, "", "", "");

			} else if (urls.equals(URLs.IOU_TRANSFER)) { // 生成支付
				// Sets the shared static flag ConstantUtils.isRefresh before this screen finishes.
				ConstantUtils.isRefresh = true;
				// is_lender "0" gives the repayment toast and "1" gives the loan toast; any other
				// value shows no toast but still finishes.
				if ("0".equals(is_lender)) {
					ToastUtils.showToast(this, "还款成功，正在支付中", isFlag, Toast.LENGTH_SHORT);
				} else if ("1".equals(is_lender)) {
					ToastUtils.showToast(this, "借款成功，请到”借条夹”中查看该借条", isFlag, Toast.LENGTH_SHORT);
				}
				// The IOU detail screen is closed through its static reference only if it is still
				// alive, so the user does not land back on it.
				if (IouDetailHaveLender_103_Activity.intance != null) {
					IouDetailHaveLender_103_Activity.intance.finish();
				}
				finish();
			} else if (urls.equals(URLs.GET_TRANSFER_CODE)) {
				// The reply's data is JSON whose "detail" field is itself a JSON string, so it is
				// parsed twice. For example, data {"detail":"{\"transfer_num\":\"T1\"}"} sets
				// transfer_number to "T1".
				String detail = new JSONObject(response.getData()).getString("detail");
				transfer_number = new JSONObject(detail).getString("transfer_num");
	            // Turns the verify button into a 60-step countdown, stepping by 1, in text_dark1c.
	            final CountDownButtonHelper helper = new CountDownButtonHelper(mBtnVerify,
	                    getString(R.string.code_send) , 60, 1, getResources().getColor(R.color.text_dark1c));
	            helper.start();
			}
		} catch (Exception e) {
			// Any failure in these branches, such as a missing JSON key, ends in the same generic
			// error toast.
			ToastUtils.showToast(this, getString(R.string.error), false, Toast.LENGTH_SHORT);
		}
	}

}
