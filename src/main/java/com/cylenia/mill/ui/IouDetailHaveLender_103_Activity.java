/*
 * Shows one acquaintance IOU that already has a lender and drives the actions either party can
 * take on it. initView either first adds the lender through judgeRequest or asks straight for the
 * detail; replies come back to onDataChanged keyed by URL, which parses the detail into
 * iousResponse and calls showData. showData fills the header with the other party and hands status
 * handling to showProgressStatus, which sets PROGRESS and the button labels that onClick,
 * payOnclick and onCreateOptionsMenu later read. Identity prompts set isToCertify so onResume
 * retries the step after the user returns, and isRevoke tells onDataChanged which
 * MODFIY_IOU_PROCESS reply it is handling.
 */
package com.cylenia.mill.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener;

import com.alibaba.fastjson.JSON;
import com.ixdelin.mill.annotation.ContentView;
import com.ixdelin.mill.annotation.ContentWidget;
import com.cylenia.R;
import com.cylenia.mill.bean.PayDetailBean;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.core.SystemParams;
import com.cylenia.mill.http.response.model.IousResponse;
import com.cylenia.mill.utils.DensityUtils;
import com.cylenia.mill.utils.SetActionBar;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.UIUtils;
import com.cylenia.mill.utils.Utility;
import com.cylenia.mill.view.SelectPayPopupWindow;
import com.cylenia.mill.view.SendWeiAndSmsPopupWindow;
import com.cylenia.mill.view.ShowPwdPopupWindow;
import com.cylenia.wxapi.WXEntryActivity;
import com.jungly.gridpasswordview.GridPasswordView.OnPasswordChangedListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

/**
 * 熟人借条
 */
@ContentView(R.layout.activity_iou_have_lender_103_detail)
public class IouDetailHaveLender_103_Activity extends NewBaseActivity
{
	@ContentWidget(R.id.iou_detail_have_lender_tv_money)
	private TextView mTvCreateMoney;// 金额
	@ContentWidget(R.id.iou_have_lender_create_time)
	private TextView mTvCreateTime;// 编号
	@ContentWidget(R.id.iou_detail_have_lender_tv_reason)
	private TextView mTvCreateReason;// 借条原因
	@ContentWidget(R.id.iou_detail_have_lender_iv_warn)
	private ImageView mIvWarn;// 红包金额提示
	@ContentWidget(R.id.iou_detail_have_lender_layout_tishi)
	private RelativeLayout mLayoutTiShi;// 红包金额提示布局
	@ContentWidget(R.id.iou_detail_head_iv_headimg)
	private ImageView mIvUserHeadImg;// 头像
	@ContentWidget(R.id.iou_detail_head_iv_icon_credit)
	private ImageView mIvUserCredit;// 信用图标
	@ContentWidget(R.id.iou_detail_head_iv_icon_huabei)
	private ImageView mIvUserHuabei;// 花呗图标
	@ContentWidget(R.id.iou_detail_head_iv_icon_certify)
	private ImageView mIvUserCertify;// 认证图标
	@ContentWidget(R.id.iou_detail_head_tv_phone)
	private TextView mTvUserPhone;// 手机号码
	@ContentWidget(R.id.iou_detail_head_iv_icon_status)
	private ImageView mIvIoustatusImg;// 借款状态
	@ContentWidget(R.id.iou_detail_head_tv_status)
	private TextView mTvIouStatus;// 借款状态
	@ContentWidget(R.id.iou_detail_head_tv_name)
	private TextView mTvUserName;// 名字
	@ContentWidget(R.id.iou_detail_have_lender_tv_lilv)
	private TextView mTvCreataInterestRate;// 年化利率
	@ContentWidget(R.id.iou_detail_have_lender_tv_lender_time)
	private TextView mTvLendDate;// 还款日期
	@ContentWidget(R.id.iou_detail_have_lender_tv_borrow_time)
	private TextView mTvBorrowDate;// 借款日期
	@ContentWidget(R.id.iou_detail_have_lender_tv_lixi_money)
	private TextView mTvCreateInterest;// 利息金额
	@ContentWidget(R.id.iou_detail_have_lender_tv_time)
	private TextView mTvCreateLimit;// 借款期限
	@ContentWidget(R.id.iou_detail_have_lender_btn_show)
	private Button mBtnShowStatus;// 状态按钮（借款失败，请与我们联系）
	@ContentWidget(R.id.create_have_lender_btn_repayment)
	private Button mBtnRepayment;// 还款

	@ContentWidget(R.id.tv_glbf)
	private TextView mGlbf;// 管理办法
	@ContentWidget(R.id.tv_agree)
	private TextView mAgreeTxt;// 协议文字
	@ContentWidget(R.id.ll_agree)
	private View mLlAgree;// 协议布局
	@ContentWidget(R.id.btn_del)
	private Button mBtnDel;// 撤销
	@ContentWidget(R.id.iou_detail_head_llayout)
	private LinearLayout mLayoutHead;// 头部信息
	@ContentWidget(R.id.rl_hongbao)
	private View mHobaoView;// 红包布局
	@ContentWidget(R.id.iou_detail_have_lender_layout_reason)
	private RelativeLayout mLayoutReason;// 借条原因
	@ContentWidget(R.id.cb_agree)
	private CheckBox mCagree;// 同意协议
	@ContentWidget(R.id.rl_iou_agree)
    private View mLlIouAgree;// 协议文字点击
	/**
	 * Keeps the menu handed to onCreateOptionsMenu; each invalidateOptionsMenu call in
	 * showProgressStatus makes it be rebuilt from the current PROGRESS.
	 */
	private Menu mMenu;
	@ContentWidget(R.id.tv_hongbao)
	private TextView mHongbao;// 红包金额
	@ContentWidget(R.id.btn_hongbao)
	private Button mBtnHongbao;// 支付红包
	/**
	 * Starts as the "id" extra; after a CREATE_ADD_LENDER reply it is replaced by the returned
	 * iou_id, which every later request then uses.
	 */
	private String iouId;
	private String mobile;
	private String name;
	/**
	 * Empty string when the extra is missing; sent when adding a lender and as the user id of the
	 * revoke request.
	 */
	private String user_id;
	/**
	 * Never reassigned, so detail and agree requests always send "0".
	 */
	private String createUserId = "0";
	private SweetAlertDialog mDialog;
	/**
	 * Set only when a certification prompt is confirmed; onResume clears it before rechecking, so
	 * the retry runs once per trip.
	 */
	private boolean isToCertify = false;
	/**
	 * -1 unless the last showProgressStatus call matched status 2 or 4; the menu and the main
	 * button branch on it.
	 */
	private int PROGRESS = -1;// 当前进度状态
	private IousResponse iousResponse;
	private boolean isDetail;
	/**
	 * Written just before each MODFIY_IOU_PROCESS request so the reply goes to the matching branch
	 * in onDataChanged.
	 */
	private boolean isRevoke;// 撤销（process "3"）的应答，否则是同意借款（process "2"）
	/**
	 * Payment methods from the FIND_SUPP_PAYMENTS reply; list positions match the rows of
	 * mSelectPopupWindow.
	 */
	private List<PayDetailBean> mList;
	private SendWeiAndSmsPopupWindow mPopupWindow;
	private ShowPwdPopupWindow mPwdPopupWindow;
	private SelectPayPopupWindow mSelectPopupWindow;

	/**
	 * Lets other screens finish this one; set in initView and cleared in onDestroy.
	 */
	public static IouDetailHaveLender_103_Activity intance;

	@Override
	public void initTop() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("熟人借条");
		// Calls the overflow helper only for API levels from GINGERBREAD_MR1 up to, but not
		// including, LOLLIPOP.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1
				& Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			SetActionBar.getOverflowMenu(this);
		}
	}

	@Override
	public void initView() {
		// Published first, so other screens can reach this one while its first request is still in
		// flight.
		intance = this;
		isDetail = getIntent().getBooleanExtra("isDetail", false);
		iouId = getIntent().getStringExtra("id");
		user_id = getIntent().getStringExtra("user_id");
		// Missing extras become empty strings, so the add-lender request never gets null for name,
		// mobile or user id.
		if (TextUtils.isEmpty(user_id)) {
			user_id = "";
		}
		mobile = getIntent().getStringExtra("mobile");
		if (TextUtils.isEmpty(mobile)) {
			mobile = "";
		}
		name = getIntent().getStringExtra("name");
		if (TextUtils.isEmpty(name)) {
			name = "";
		}
		// Without isDetail the lender still has to be added; its reply triggers the detail fetch
		// later.
		if (!isDetail) {
			judgeRequest();
		} else {
			// With isDetail the IOU already exists, so the detail is fetched directly.
			ac.sendGetIousDetailRequest(getNetworkHelper(), iouId, createUserId,
					this);// 获取详情
		}

	}

	@Override
	public void initData() {
		mBtnHongbao.setOnClickListener(this);
		mBtnRepayment.setOnClickListener(this);
		mBtnDel.setOnClickListener(this);
		mLayoutHead.setOnClickListener(this);
		mTvCreateTime.setOnClickListener(this);
		mLayoutReason.setOnClickListener(this);

		mIvWarn.setOnClickListener(this);
		mLayoutTiShi.setOnClickListener(this);
		mGlbf.setOnClickListener(this);
		mAgreeTxt.setOnClickListener(this);
        mLlIouAgree.setOnClickListener(this);
		// Rendered through Html.fromHtml so the agreement label appears underlined.
		String html = "<u color=\"#8481ff\">同意《诚信通借款协议》</u>";
		mAgreeTxt.setText(Html.fromHtml(html));
	}

	@Override
	public void onClick(View v) {
		if (v == mBtnRepayment) {
			// 同意借款
			if (mCagree.isChecked()) {
				// Only statuses 2 and 4 need the real-name and bank checks before acting; every
				// other state goes straight to payOnclick, whose action depends on the button
				// label.
				if (PROGRESS == 2
						|| PROGRESS == 4) {
					// Identification is null-checked first because isIdentification is called on
					// it; a null counts as not verified.
					if (Utility.getAccount(IouDetailHaveLender_103_Activity.this).getIdentification() != null
							&& Utility.isIdentification(Utility.getAccount(this)
									.getIdentification(),
									SystemParams.AUTHEN_REAL_NAME)) { // 已经实名
						if (Utility.getAccount(IouDetailHaveLender_103_Activity.this).getIdentification() != null
								&& Utility.isIdentification(Utility.getAccount(this)
										.getIdentification(),
										SystemParams.AUTHEN_BANK)) {
							// Example: PROGRESS 4 with both checks passed opens the payment
							// screen, while PROGRESS 2 agrees through process "2" with an empty
							// password.
							if (PROGRESS == 4) {
								payOnclick();
							} else if (PROGRESS == 2) {
								// Cleared so the reply refreshes the detail instead of closing the
								// screen.
								isRevoke = false;
								ac.sendModfiyIouProcess2Request(
										IouDetailHaveLender_103_Activity.this,
										getNetworkHelper(), iouId, createUserId,
										"2", "");
							}
						} else {
							showDialog("你还未绑定银行卡，现在去绑定？", "去绑定");
						}

					} else {
						showDialog("为了确保您的账户安全，请先完成实名认证", "去认证");
					}

				} else {
					payOnclick();
				}
			} else {
				ToastUtils.showToast(IouDetailHaveLender_103_Activity.this,
						"请同意《诚信通借款协议》", false, 0);
			}
		} else if (v == mTvCreateTime && iousResponse != null) {
			// Guarded by iousResponse != null above, so the serial number exists before it is
			// copied.
			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(iousResponse.serial_num);
			ToastUtils.showToast(IouDetailHaveLender_103_Activity.this,
					"编号已复制到您到剪贴板上", false, 0);
		} else if (v == mBtnDel) {
			// The amount is quoted only for a paid, non-zero envelope when is_lender is not 1.
			// Example: "50" with is_paid 1 and is_lender 0 gives the 50-yuan refund message; any
			// other mix gets the generic warning below.
			String title = "撤销借条后，感恩红包金额" + iousResponse.cash_envelope_money
					+ "元，将返还至您的余额，确定撤销吗？";
			if (iousResponse.is_lender == 1
					|| "0".equals(iousResponse.cash_envelope_money)
					|| TextUtils.isEmpty(iousResponse.cash_envelope_money) || iousResponse.is_paid == null
					|| iousResponse.is_paid == 0) {
				title = "撤销借条后无法恢复，您确定撤销吗？";
			}
		    // Confirming opens the password popup with changeListener, so the revoke request is
		    // sent only once a full password is entered.
		    mDialog = new SweetAlertDialog(
					IouDetailHaveLender_103_Activity.this,
					SweetAlertDialog.WARNING_TYPE);
			mDialog.setTitleText(title).setConfirmText("确定")
					.showCancelButton(true).setCancelText("取消")
					.setConfirmClickListener(new OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sDialog) {
							// Amount and payment name are empty because this popup confirms a
							// revoke, not a payment.
							mPwdPopupWindow = new ShowPwdPopupWindow(
									IouDetailHaveLender_103_Activity.this,
									noPayPwdOnClick, changeListener,
									mLayoutHead,"","");
							mPwdPopupWindow.showAtLocation(
									mLayoutHead,
									Gravity.TOP,
									0,
									DensityUtils
											.showHeight(IouDetailHaveLender_103_Activity.this));
							mDialog.dismiss();
						}
					}).setCancelClickListener(new OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							mDialog.dismiss();
						}
					}).show();
		} else if (v == mLayoutHead) {
			// 无论自己是出借方还是借款方，点击头像时，显示对方信息
			if (iousResponse.is_lender == 0) {
				if (!TextUtils.isEmpty(iousResponse.lender_user_id)) {
					Intent intent = new Intent(this, WebActivity.class);
					intent.putExtra("url", URLs.PROFILE
							+ iousResponse.lender_user_id);
					startActivity(intent);
				}
			} else {
				if (!TextUtils.isEmpty(iousResponse.borrower_user_id)) {
					Intent intent = new Intent(this, WebActivity.class);
					intent.putExtra("url", URLs.PROFILE
							+ iousResponse.borrower_user_id);
					startActivity(intent);
				}
			}

		} else if (v == mLayoutReason) {
			Intent intent = new Intent(IouDetailHaveLender_103_Activity.this,
					Reason_1_0_0_Activity.class);
			// Passes the text as displayed, so an IOU with no reason sends the "未填写借款理由"
			// placeholder.
			intent.putExtra("reason", mTvCreateReason.getText().toString());
			startActivity(intent);
		} else if (v == mIvWarn || v == mLayoutTiShi) {
			UIUtils.alertDialog(IouDetailHaveLender_103_Activity.this,
					SweetAlertDialog.WARNING_TYPE, getString(R.string.profit_note));
		} else if (v == mGlbf) {
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("url", URLs.IOU_CSFWXTHW);
			startActivity(intent);
		} else if (v == mAgreeTxt) {
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("url", URLs.IOU_AGREE);
			startActivity(intent);
		}else if (v == mLlIouAgree) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", URLs.IOU_AGREE);
            startActivity(intent);
        } else if (v == mBtnHongbao) {
			// Only asks for payment methods; the FIND_SUPP_PAYMENTS reply opens the selection
			// popup and then the envelope payment continues from there.
			ac.sendFindSuppPaymentsRequest(this, getNetworkHelper(), "", "",
					"", "11");
		}

	}

	/**
	 * Opens PayWayActivity for this IOU, choosing the operation from the main button's current
	 * label. Labels containing "还款" (还款, 逾期还款, 提前还款) send operate_type "13", and "同意借款" sends "8".
	 * Any other label starts nothing.
	 */
	private void payOnclick() {
		Intent intent = new Intent(IouDetailHaveLender_103_Activity.this,
				PayWayActivity.class);
		intent.putExtra("p_iou_id", iouId);
		// The first transaction's id is sent as bill_id; a null or empty list, or a null id, sends
		// "".
		if (iousResponse.transaction_list != null
				 && iousResponse.transaction_list.length > 0
				 && iousResponse.transaction_list[0].id != null) {
			intent.putExtra("bill_id",
					iousResponse.transaction_list[0].id);
		} else {
			intent.putExtra("bill_id", "");
		}
		intent.putExtra("c_iou_id", "");
		if (mBtnRepayment.getText().toString().contains("还款")) {
			intent.putExtra("operate_type", "13");
			startActivity(intent);
		}
		if (mBtnRepayment.getText().toString().contains("同意借款")) {
			// While a non-zero envelope is still unpaid (is_paid 0), agreeing is blocked with a
			// toast instead of opening payment.
			if (iousResponse.is_paid != null && iousResponse.is_paid == 0
					&& !TextUtils.isEmpty(iousResponse.cash_envelope_money)
					&& !"0".equals(iousResponse.cash_envelope_money)) {// 红包待支付
				ToastUtils.showToast(IouDetailHaveLender_103_Activity.this,
						"请等待对方支付给您感恩红包！", false, 0);
			} else {
				intent.putExtra("operate_type", "8");
				startActivity(intent);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		mMenu = menu;
		// Share appears only in statuses 2 and 4; showProgressStatus invalidates the menu so this
		// reruns whenever PROGRESS changes.
		if (PROGRESS == 2 || PROGRESS == 4) {
			getMenuInflater().inflate(R.menu.new_iou_share, mMenu);
		}
		return true;
	}

	/**
	 * 关闭当前页面及相关的借条页面
	 * 
	 * @param isFlag 是否同时关闭无出借人的借条详情和借条方式页面
	 */
	private void setBack(boolean isFlag) {
		// Finishes this screen first, then each related screen whose static instance is still set;
		// null checks cover screens that are already gone.
		finish();
		if (CreateIou_103_Activity.intance != null) {
			CreateIou_103_Activity.intance.finish();
		}
		if (IouFriendListActivity.intance != null) {
			IouFriendListActivity.intance.finish();
		}
		if (WebActivity.instance != null) {
			WebActivity.instance.finish();
		}
		if (isFlag) {
			if (IouDetailNoLender_103_Activity.intance != null) {
				IouDetailNoLender_103_Activity.intance.finish();
			}
			if (IouWayActivity.instance != null) {
				IouWayActivity.instance.finish();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// false leaves the no-lender detail and way screens open.
			setBack(false);
			return true;
		case R.id.menu_new_iou_share:
			// Share items run through itemsOnClick; this case breaks to super instead of returning
			// true.
			mPopupWindow = new SendWeiAndSmsPopupWindow(
					IouDetailHaveLender_103_Activity.this, itemsOnClick, 0);
			mPopupWindow.showAtLocation(mTvCreateTime, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs only after a certification prompt was confirmed, repeating the same checks as
		// onClick; the flag is cleared first so later resumes skip this block.
		if (isToCertify) {
			isToCertify = false;
			if (Utility.getAccount(IouDetailHaveLender_103_Activity.this).getIdentification() != null
					&& Utility.isIdentification(Utility.getAccount(this)
							.getIdentification(), SystemParams.AUTHEN_REAL_NAME)) {
				if (Utility.getAccount(IouDetailHaveLender_103_Activity.this).getIdentification() != null
						&& Utility.isIdentification(Utility.getAccount(this)
								.getIdentification(), SystemParams.AUTHEN_BANK)) {
					// Same branching as the main button, except that any other PROGRESS (-1 while
					// the lender has not been added yet) retries judgeRequest.
					if (PROGRESS == 4) {
						payOnclick();
					} else if (PROGRESS == 2) {
						isRevoke = false;
						ac.sendModfiyIouProcess2Request(
								IouDetailHaveLender_103_Activity.this,
								getNetworkHelper(), iouId, createUserId, "2",
								"");
					} else {
						judgeRequest();
					}
				} else {
					showDialog("你还未绑定银行卡，现在去绑定？", "去绑定");
				}
			} else {
				showDialog("为了确保您的账户安全，请先完成实名认证", "去认证");
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Cleared only if it still points here, so a newer instance stays reachable.
		if (intance == this) {
			intance = null;
		}
		super.onDestroy();
	}
	  
	private void judgeRequest() {
		// Adding a lender needs both real-name and bank verification; a failed check shows the
		// matching prompt instead of sending the request.
		if (Utility.getAccount(IouDetailHaveLender_103_Activity.this).getIdentification() != null
				&& Utility.isIdentification(Utility.getAccount(this)
						.getIdentification(), SystemParams.AUTHEN_REAL_NAME)) { // 已经实名
			if (Utility.getAccount(IouDetailHaveLender_103_Activity.this).getIdentification() != null
					&& Utility.isIdentification(Utility.getAccount(this)
							.getIdentification(), SystemParams.AUTHEN_BANK)) {
				// The payment password comes from the no-lender detail screen; if that screen is
				// gone or its password is empty, a toast is shown and no request is sent.
				if (IouDetailNoLender_103_Activity.intance != null&& !TextUtils.isEmpty(IouDetailNoLender_103_Activity.intance.payPassword)) {
					ac.sendCreateAddLenderRequest(this, getNetworkHelper(),
							name, mobile, user_id, iouId,IouDetailNoLender_103_Activity.intance.payPassword);
				}else{
					ToastUtils.showToast(this,"交易密码不能为空", false, 0);
				}
			} else { // 未绑定银行卡
				showDialog("你还未绑定银行卡，现在去绑定？", "去绑定");

			}
		} else {
			showDialog("为了确保您的账户安全，请先完成实名认证", "去认证");
		}
	}

	/**
	 * Both prompts, real-name and bank, lead to Certification_1_Activity; cancelling also closes
	 * this screen, because it cannot continue unverified.
	 */
	private void showDialog(String message, String confirm) {
		mDialog = new SweetAlertDialog(IouDetailHaveLender_103_Activity.this,
				SweetAlertDialog.WARNING_TYPE);
		mDialog.setTitleText(message).setConfirmText(confirm)
				.showCancelButton(true).setCancelText("取消")
				.setConfirmClickListener(new OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sDialog) {
						isToCertify = true;
						Intent intent = new Intent(
								IouDetailHaveLender_103_Activity.this,
								Certification_1_Activity.class);
						startActivity(intent);
						mDialog.dismiss();
					}
				}).setCancelClickListener(new OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						mDialog.dismiss();
						finish();
					}
				}).show();
		// Not cancelable, so back or an outside tap cannot dismiss it without choosing one of the
		// two buttons.
		mDialog.setCancelable(false);
	}

	private boolean isLenderAuthen() {
		// A null identification counts as not real-name verified instead of being passed to
		// isIdentification.
		return iousResponse.lender_identification == null ? false : Utility
				.isIdentification(iousResponse.lender_identification,
						SystemParams.AUTHEN_REAL_NAME);
	}

	private boolean isBorrowerAuthen() {
		return iousResponse.borrower_identification == null ? false : Utility
				.isIdentification(iousResponse.borrower_identification,
						SystemParams.AUTHEN_REAL_NAME);
	}

	// 显示借款人信息
	private void showBorrowerDate() {
		// Fills the header with the borrower's photo, name and mobile, and sets the certified or
		// uncertified icon from isBorrowerAuthen.
		ImageLoader.getInstance().displayImage(iousResponse.borrower_pic,
				mIvUserHeadImg, UIUtils.option_round);
		if (isBorrowerAuthen()) {
			mIvUserCertify.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_1_1_caidan_zhuti_yirenzheng));
		} else {
			mIvUserCertify.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_1_1_caidan_zhuti_weirenzheng));
		}
		mTvUserName.setText(iousResponse.borrower_card_name);
		mTvUserPhone.setText(iousResponse.borrower_mobile);
		// The icon shows only for a number above zero: "12" shows it, and "0.00" or empty hides
		// it. Non-numeric text makes parseDouble throw, which reaches the catch in onDataChanged.
		if (!TextUtils.isEmpty(iousResponse.borrower_credit)
				&& Double.parseDouble(iousResponse.borrower_credit) > 0) {
			mIvUserCredit.setVisibility(View.VISIBLE);
			mIvUserCredit
					.setBackgroundResource(R.drawable.ic_1_0_3_xiangqing_zhima);
		} else {
			mIvUserCredit.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(iousResponse.borrower_huabei)
				&& Double.parseDouble(iousResponse.borrower_huabei) > 0) {
			mIvUserHuabei.setVisibility(View.VISIBLE);
			mIvUserHuabei
					.setBackgroundResource(R.drawable.ic_v1_1_2_xiangqing_huabei);
		} else {
			mIvUserHuabei.setVisibility(View.GONE);
		}
	}

	private void showLenderDate() {
		ImageLoader.getInstance().displayImage(iousResponse.lender_pic,
				mIvUserHeadImg, UIUtils.option_round);
		// Unlike the borrower view, a null lender identification hides the certify icon
		// altogether.
		if (iousResponse.lender_identification == null) {
			mIvUserCertify.setVisibility(View.GONE);
		} else {
			mIvUserCertify.setVisibility(View.VISIBLE);
			if (isLenderAuthen()) {
				mIvUserCertify.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_1_1_caidan_zhuti_yirenzheng));
			} else {
				mIvUserCertify.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_1_1_caidan_zhuti_weirenzheng));
			}
		}
		mTvUserName.setText(iousResponse.lender_card_name);
		mTvUserPhone.setText(iousResponse.lender_mobile);
		if (!TextUtils.isEmpty(iousResponse.lender_credit)
				&& Double.parseDouble(iousResponse.lender_credit) > 0) {
			mIvUserCredit.setVisibility(View.VISIBLE);
			mIvUserCredit
					.setBackgroundResource(R.drawable.ic_1_0_3_xiangqing_zhima);
		} else {
			mIvUserCredit.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(iousResponse.borrower_huabei)
				&& Double.parseDouble(iousResponse.borrower_huabei) > 0) {
			mIvUserHuabei.setVisibility(View.VISIBLE);
			mIvUserHuabei
					.setBackgroundResource(R.drawable.ic_v1_1_2_xiangqing_huabei);
		} else {
			mIvUserHuabei.setVisibility(View.GONE);
		}
	}

	private void showData() {
		mLayoutHead.setVisibility(View.VISIBLE);
		// is_lender 1 shows the borrower in the header and any other value shows the lender.
		if (iousResponse.is_lender == 1) {
			showBorrowerDate();
		} else {
			showLenderDate();
		}
		mTvCreateTime.setText(Html.fromHtml("编号：<u>" + iousResponse.serial_num
				+ "</u>"));
		mTvCreateMoney.setText(Utility
				.decimalFormat(iousResponse.money) + "元");
		mTvCreateLimit.setText(iousResponse.expire_days + "天");
		// Shows profit_percent formatted as a yuan amount in the interest field, while year_profit
		// goes unformatted into the rate field.
		mTvCreateInterest.setText(Utility.decimalFormat(
				iousResponse.profit_percent)
				+ "元");
		mTvCreataInterestRate.setText(iousResponse.year_profit);
		// An empty or "0" envelope amount hides the whole envelope row.
		if (!TextUtils.isEmpty(iousResponse.cash_envelope_money)
				&& !"0".equals(iousResponse.cash_envelope_money)) {
			mHongbao.setText(iousResponse.cash_envelope_money + "元");
			mHobaoView.setVisibility(View.VISIBLE);
		} else {
			mHobaoView.setVisibility(View.GONE);
		}
		// Only is_paid 0 leaves the button active, and only when is_lender is not 1; a null or any
		// other value shows it as paid and disabled.
		if (iousResponse.is_paid != null && iousResponse.is_paid == 0) {
			mBtnHongbao.setVisibility(View.VISIBLE);
			if (iousResponse.is_lender == 1) {
				mBtnHongbao.setText("未支付");
				mBtnHongbao.setEnabled(false);
			} else {
				mBtnHongbao.setEnabled(true);
			}

		} else {
			mBtnHongbao.setVisibility(View.VISIBLE);
			mBtnHongbao.setText("已支付");
			mBtnHongbao.setEnabled(false);
		}
		if (!TextUtils.isEmpty(iousResponse.reason)) {
			mTvCreateReason.setText(iousResponse.reason);
		} else {
			mTvCreateReason.setText("未填写借款理由");
		}
		// A null start or end time shows "无" instead of being formatted.
		if (iousResponse.start_pay_time != null) {
			mTvBorrowDate.setText(Utility
					.dateSimpleFormat(iousResponse.start_pay_time));
		} else {
			mTvBorrowDate.setText("无");
		}

		if (iousResponse.end_pay_time != null) {
			mTvLendDate.setText(Utility
					.dateSimpleFormat(iousResponse.end_pay_time));
		} else {
			mTvLendDate.setText("无");
		}
		// An expired flag of "1" replaces the status switch; showProgressStatus is not called, so
		// PROGRESS keeps its earlier value (-1 on first load).
		if (!TextUtils.isEmpty(iousResponse.is_expired) && "1".equals(iousResponse.is_expired)) {
		    mLlIouAgree.setVisibility(View.VISIBLE);
			mTvIouStatus.setText("已逾期");
			mIvIoustatusImg.setBackgroundResource(R.drawable.ic_1_3_yuqi);
				if (iousResponse.is_lender == 0) {
					mBtnRepayment.setText("逾期还款");
					setBtnShowOrHide(true);
				} else if(iousResponse.is_lender == 1){
					setBtnShowOrHide(false);
				} 
		} else {
		 showProgressStatus(); }
	}

	private void showProgressStatus() {
		// Resets PROGRESS, the delete button and the agreement row on every call, so a refresh
		// never keeps them from the previous status; the switch then turns back on only what the
		// new status needs.
		PROGRESS = -1;
		invalidateOptionsMenu();
		mBtnDel.setVisibility(View.GONE);
		mLlAgree.setVisibility(View.GONE);
		// Matches exact values only (1, 2, 4 … 512); any other value hits the empty default and
		// leaves just the reset.
		switch (iousResponse.progress_status) {
		case 1:// 未发送
			mTvIouStatus.setText("未发送");
			mIvIoustatusImg
					.setBackgroundResource(R.drawable.ic_1_1_zhuangtai_daiqueren);
			break;
		case 2:// 待确认
			PROGRESS = 2;
			invalidateOptionsMenu();
			mTvIouStatus.setText("待确认");
			mIvIoustatusImg
					.setBackgroundResource(R.drawable.ic_1_1_zhuangtai_daiqueren);
			// is_lender 0 only waits, while anyone else gets the agreement row, "同意借款" and the
			// delete button.
			if (iousResponse.is_lender == 0) {
				setBtnShowOrHide(false);
				mBtnShowStatus.setVisibility(View.VISIBLE);
				mBtnShowStatus.setText("等待对方同意借款");
			} else {
				mLlAgree.setVisibility(View.VISIBLE);
				mBtnRepayment.setText("同意借款");
				setBtnShowOrHide(true);
				mBtnDel.setVisibility(View.VISIBLE);
			}
			break;
		case 4:// 待同意
			PROGRESS = 4;
			invalidateOptionsMenu();
			mTvIouStatus.setText("待同意");
			mIvIoustatusImg
					.setBackgroundResource(R.drawable.ic_1_1_zhuangtai_shouquan);
			// Status 4 also sets PROGRESS, so the main button goes through the checks in onClick
			// and then to payOnclick.
			if (iousResponse.is_lender == 0) {
				setBtnShowOrHide(false);
				mBtnDel.setVisibility(View.VISIBLE);
			} else {
				mLlAgree.setVisibility(View.VISIBLE);
				mBtnRepayment.setText("同意借款");
				setBtnShowOrHide(true);
				mBtnDel.setVisibility(View.VISIBLE);
			}
			break;
		case 8:// 代扣中
			mTvIouStatus.setText("支付中");
			mIvIoustatusImg
					.setBackgroundResource(R.drawable.ic_1_1_zhuangtai_shouquan);

			setBtnShowOrHide(false);
			mBtnShowStatus.setVisibility(View.VISIBLE);
			mBtnShowStatus.setText("若24小时后转账未成功，请联系我们");
			break;
		case 16:// 代扣失败
			// is_lender 0 sees the failed withholding as "待同意" with only delete; other users see
			// the failure and can agree again.
			if (iousResponse.is_lender == 0) {
				mTvIouStatus.setText("待同意");
				mIvIoustatusImg
						.setBackgroundResource(R.drawable.ic_1_1_zhuangtai_shouquan);
				setBtnShowOrHide(false);
				mBtnDel.setVisibility(View.VISIBLE);
			} else {
				mTvIouStatus.setText("代扣失败");
				mIvIoustatusImg
						.setBackgroundResource(R.drawable.ic_1_1_zhuangtai_cuowu);
				setBtnShowOrHide(true);

				mLlAgree.setVisibility(View.VISIBLE);
				mBtnRepayment.setText("同意借款");
				mBtnDel.setVisibility(View.VISIBLE);
			}
			break;
		case 32:// 退款中
			mIvIoustatusImg
					.setBackgroundResource(R.drawable.ic_1_1_zhuangtai_shouquan);
			setBtnShowOrHide(false);
			if (iousResponse.is_lender == 1) {// 对于借款人而言，显示“退款中”
				mTvIouStatus.setText("退款中");
			} else {// 对于出借人而言，显示“待同意”
				mTvIouStatus.setText("待同意");
				mBtnDel.setVisibility(View.VISIBLE);
			}
			break;
		case 64:// 出借人退款失败

			setBtnShowOrHide(false);
			if (iousResponse.is_lender == 1) {// 对于借款人而言，显示“退款失败”
				mIvIoustatusImg
						.setBackgroundResource(R.drawable.ic_1_1_zhuangtai_cuowu);
				mTvIouStatus.setText("退款失败");
				mBtnShowStatus.setVisibility(View.VISIBLE);
				mBtnShowStatus.setText("退款失败，请与我们联系");
			} else {
				mIvIoustatusImg
						.setBackgroundResource(R.drawable.ic_1_1_zhuangtai_shouquan);
				mTvIouStatus.setText("待同意");
				mBtnDel.setVisibility(View.VISIBLE);
			}
			break;
		case 128:// 退款成功
			mIvIoustatusImg
					.setBackgroundResource(R.drawable.ic_1_1_zhuangtai_shouquan);

			// Same split as status 16: is_lender 0 sees "待同意", others see the refund result and
			// can agree again.
			if (iousResponse.is_lender == 0) {
				mTvIouStatus.setText("待同意");
				setBtnShowOrHide(false);
				mBtnDel.setVisibility(View.VISIBLE);
			} else {
				mTvIouStatus.setText("退款成功");
				setBtnShowOrHide(true);
				mLlAgree.setVisibility(View.VISIBLE);
				mBtnRepayment.setText("同意借款");
				mBtnDel.setVisibility(View.VISIBLE);
			}
			break;
		case 256:// 借款成功
			// A failed transaction takes priority over the date checks, so the due-date countdown
			// is not shown after a failed repayment.
			if (isFail()) {
				mTvIouStatus.setText("还款失败");
				mIvIoustatusImg
						.setBackgroundResource(R.drawable.ic_1_1_zhuangtai_cuowu);
				if (iousResponse.is_lender == 0) {
					mBtnRepayment.setText("还款");
					setBtnShowOrHide(true);
				} else if (iousResponse.is_lender == 1) {
					setBtnShowOrHide(false);
					mBtnShowStatus.setVisibility(View.VISIBLE);
					mBtnShowStatus.setText("还款失败，等待对方重新还款");

				}

			} else {
				try {
				    mLlIouAgree.setVisibility(View.VISIBLE);
					// daysBetween compares now with end_pay_time: a negative result is overdue, 0
					// is due today, 1 is tomorrow, and anything more shows a countdown.
					if (Utility.daysBetween(new Date(),
							iousResponse.end_pay_time) < 0) {
						mTvIouStatus.setText("已逾期");
						mIvIoustatusImg
								.setBackgroundResource(R.drawable.ic_1_3_yuqi);
						if (iousResponse.is_lender == 0) {
							mBtnRepayment.setText("逾期还款");
							setBtnShowOrHide(true);
						} else if (iousResponse.is_lender == 1) {
							setBtnShowOrHide(false);
						} 
					} else {
						if (Utility.daysBetween(new Date(),
								iousResponse.end_pay_time) == 0) {// 今日到期
							mTvIouStatus.setText("生效中");
							mIvIoustatusImg
									.setBackgroundResource(R.drawable.ic_1_1_zhuangtai_daozhang);
							if (iousResponse.is_lender == 0) {
								setBtnShowOrHide(true);
								mBtnRepayment.setText("还款");
							} else {
								setBtnShowOrHide(false);
								mBtnShowStatus.setVisibility(View.VISIBLE);
								mBtnShowStatus.setText("今日还款");
							}
							// Returns early so the shared icon and "提前还款" lines below do not
							// overwrite the due-today state.
							return;
						}

						if (Utility.daysBetween(new Date(),
								iousResponse.end_pay_time) == 1) {
							mTvIouStatus.setText("生效中");
							mBtnShowStatus.setVisibility(View.VISIBLE);
							mBtnShowStatus.setText("明日还款");
						} else {

							mTvIouStatus.setText("生效中");
							mBtnShowStatus.setVisibility(View.VISIBLE);
							// Example: 5 days left gives "距离还款日" plus the formatted date, then
							// "，还剩5天".
							mBtnShowStatus.setText("距离还款日"
									+ Utility
											.dateFormat(iousResponse.end_pay_time)
									+ "，还剩"
									+ Utility
											.daysBetween(new Date(),
													iousResponse.end_pay_time)
									+ "天");
						}
						mLlIouAgree.setVisibility(View.VISIBLE);
						mIvIoustatusImg
							.setBackgroundResource(R.drawable.ic_1_1_zhuangtai_daozhang);
						if (iousResponse.is_lender == 0) {
							mBtnRepayment.setText("提前还款");
							setBtnShowOrHide(true);
						} 
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			break;
		case 512:// 结束
			mLlIouAgree.setVisibility(View.VISIBLE);
			mTvIouStatus.setText("已结束");
			mIvIoustatusImg
					.setBackgroundResource(R.drawable.ic_1_1_zhuangtai_daiqueren);
			setBtnShowOrHide(false);
			break;
		default:
			break;
		}
	}

	private void setBtnShowOrHide(boolean isFlag) {
		if (isFlag) {
			mBtnRepayment.setVisibility(View.VISIBLE);
		} else {
			mBtnRepayment.setVisibility(View.GONE);
		}
	}

	/**
	 * 交易记录中是否有失败的记录
	 */
	private boolean isFail() {
		boolean isFail = false;
		// Returns on the first transaction with status 16 or 2048; a null or empty list counts as
		// no failure.
		if (iousResponse.transaction_list == null || iousResponse.transaction_list.length == 0) return isFail;
		for (int i = 0; i < iousResponse.transaction_list.length; i++) {
			if (iousResponse.transaction_list[i].progress_status == 16 || iousResponse.transaction_list[i].progress_status == 2048)
				return true;
		}
		return isFail;
	}

	private AdapterView.OnItemClickListener itemsSelectPayOnClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			// Stores the chosen method's code and card for changePayListener, then asks for the
			// password with the envelope amount and method name shown.
			mSelectPopupWindow.dismiss();
			payMentCode = mList.get(pos).getPayment_code();
			bank_id = mList.get(pos).getBank_card_id();
			bank_card = mList.get(pos).getBank_card();
			mPwdPopupWindow = new ShowPwdPopupWindow(
					IouDetailHaveLender_103_Activity.this, noPayPwdOnClick,
					changePayListener, mLayoutHead,iousResponse.cash_envelope_money,mList.get(pos).getPayment_name());
			mPwdPopupWindow
					.showAtLocation(
							mLayoutHead,
							Gravity.TOP,
							0,
							DensityUtils
									.showHeight(IouDetailHaveLender_103_Activity.this));

		}
	};
	/**
	 * Filled by itemsSelectPayOnClick and read when the password is complete; they stay null until
	 * a method is picked.
	 */
	private String payMentCode;
	private String bank_id;
	private String bank_card;

	private View.OnClickListener noPayPwdOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the set-password link is handled; it closes the popup and opens
			// ModifyPayPasswordActivity.
			switch (v.getId()) {
			case R.id.tv_new_go_paypassword:// 去设置密码
				mPwdPopupWindow.dismiss();
				Intent intent = new Intent(
						IouDetailHaveLender_103_Activity.this,
						ModifyPayPasswordActivity.class);
				IouDetailHaveLender_103_Activity.this.startActivity(intent);
				break;
			default:
				break;
			}

		}
	};

	private OnPasswordChangedListener changePayListener = new OnPasswordChangedListener() {

		@Override
		public void onMaxLength(String psw) {
			mPwdPopupWindow.dismiss();
			ac.sendCreateRedPackDeductRequest(
					IouDetailHaveLender_103_Activity.this, getNetworkHelper(),
					iouId, bank_id, bank_card,
					iousResponse.cash_envelope_money, psw, payMentCode, "15");
		}

		@Override
		public void onChanged(String psw) {

		}
	};
	private OnPasswordChangedListener changeListener = new OnPasswordChangedListener() {

		@Override
		public void onMaxLength(String psw) {
			mPwdPopupWindow.dismiss();
			// 输入交易密码后撤销借条
			isRevoke = true;
			ac.sendModfiyIouProcess2Request(
					IouDetailHaveLender_103_Activity.this, getNetworkHelper(),
					iouId, user_id, "3", psw);
		}

		@Override
		public void onChanged(String psw) {

		}
	};

	private View.OnClickListener itemsOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_new_wechat:// 微信分享
				// Shares share_url with share_content as its text.
				WXEntryActivity.weChatShare(
						IouDetailHaveLender_103_Activity.this,
						iousResponse.share_url, "",
						iousResponse.share_content);
				mPopupWindow.dismiss();
				break;
			case R.id.iv_new_sms:// 短信分享
				// The SMS goes to lender_mobile with the share text followed by the link.
				UIUtils.sendSms(iousResponse.lender_mobile,
						iousResponse.share_content + iousResponse.share_url,
						IouDetailHaveLender_103_Activity.this);
				mPopupWindow.dismiss();
				break;
			case R.id.btn_new_cancle:
				mPopupWindow.dismiss();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onDataChanged(ResponseBean response, String urls) {
		try {
			if (urls.equals(URLs.GET_IOUS_DETAIL)) {// 获取借条详情信息
														// 页面加载时显示借条信息
				String detail = new JSONObject(response.getData())
						.getString("detail");
				// An empty "detail" means the IOU was not found; the screen stays as it is.
				if (!TextUtils.isEmpty(detail)) {
					iousResponse = JSON
							.parseObject(detail, IousResponse.class);
					ac.protocol_info = iousResponse.protocol_info;
					showData();
				} else {
					ToastUtils.showToast(
							IouDetailHaveLender_103_Activity.this, "借条不存在",
							false, 0);
				}

			} else if (urls.equals(URLs.CREATE_ADD_LENDER)) {// 添加出借人并确认借款成功
				// Adding the lender returns the real IOU id, which replaces iouId before the
				// detail is fetched with user id "0".
				iouId = new JSONObject(response.getData()).getString("iou_id");
				ac.sendGetIousDetailRequest(getNetworkHelper(), iouId, "0",
						this);// 添加出借人 成功

			} else if (urls.equals(URLs.MODFIY_IOU_PROCESS) && !isRevoke) {// 同意借款后刷新详情
				ac.sendGetIousDetailRequest(getNetworkHelper(), iouId, createUserId, this);
			} else if (urls.equals(URLs.MODFIY_IOU_PROCESS)) {// 撤销借条
				finish();
				ToastUtils.showToast(IouDetailHaveLender_103_Activity.this,"撤销成功",
						false, 0);

			} else if (urls.equals(URLs.FIND_SUPP_PAYMENTS)) {// 查询支付方式
				// The payment list sits inside "detail" as a JSON string; a null or empty list
				// opens no popup.
				String detail = new JSONObject(response.getData()).getString("detail");
				String list = new JSONObject(detail).getString("list");
				mList = JSON.parseArray(list, PayDetailBean.class);
				if (mList!=null&&mList.size()>0) {
					mSelectPopupWindow = new SelectPayPopupWindow(
							IouDetailHaveLender_103_Activity.this, itemsSelectPayOnClick,
							mList);
					mSelectPopupWindow.showAtLocation(mTvCreateTime, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			
			} else if (urls.equals(URLs.CREATE_REDPACK_DEDUCT)) {// 感恩红包支付成功
				// The button is marked paid locally without fetching the detail again.
				mBtnHongbao.setVisibility(View.VISIBLE);
				mBtnHongbao.setText("已支付");
				mBtnHongbao.setEnabled(false);
			}
		} catch (Exception e) {
			ToastUtils.showToast(IouDetailHaveLender_103_Activity.this,
					getString(R.string.error), false, 0);
		}
	}

}
