/*
 * Shows one loan request fetched from the server and lets the user act on it according to the
 * is_lender flag in the reply. initView requests the detail by the "id" extra. onDataChanged
 * parses the "detail" object into iousResponse and calls showData, which fills the views, may swap
 * the action button's listener and rebuilds the options menu. Later server replies also arrive in
 * onDataChanged and are told apart by URL: pay-password check, withdrawal and public/private
 * switch. Which code runs for mBtnNotify depends on the loaded data, because showData can replace
 * the activity's own click handler.
 */
package com.cylenia.mill.ui;

import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.ixdelin.mill.annotation.ContentView;
import com.ixdelin.mill.annotation.ContentWidget;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.core.SystemParams;
import com.cylenia.mill.http.response.model.IousResponse;
import com.cylenia.mill.utils.ConstantUtils;
import com.cylenia.mill.utils.DensityUtils;
import com.cylenia.mill.utils.SetActionBar;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.UIUtils;
import com.cylenia.mill.utils.Utility;
import com.cylenia.mill.view.ShowPwdPopupWindow;
import com.jungly.gridpasswordview.GridPasswordView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cylenia.mill.logic.URLs;

/**
 * 公开和保密借款详情界面
 */
@ContentView(R.layout.activity_iou_public_detail)
public class PublicIouDetail_Activity extends NewBaseActivity {
	@ContentWidget(R.id.create_iou_iv_warn)
	private ImageView mIvWarn;
	@ContentWidget(R.id.iou_detail_no_lender_layout_reason)
	private RelativeLayout mLayoutReason;
	@ContentWidget(R.id.iou_detail_no_lender_layout_tishi)
	private RelativeLayout mLayoutTishi;
	@ContentWidget(R.id.create_btn_notify)
	private Button mBtnNotify;
	@ContentWidget(R.id.cb_agree)
	private CheckBox mCagree;
	@ContentWidget(R.id.tv_publish_status)
	private TextView mTvPublicStatus;
	@ContentWidget(R.id.iou_no_lender_create_time)
	private TextView mTvCreateTime;
	@ContentWidget(R.id.iou_detail_no_lender_tv_money)
	private TextView mTvMoney;
	@ContentWidget(R.id.iou_detail_no_lender_tv_time)
	private TextView mTvLimit;
	@ContentWidget(R.id.iou_detail_no_lender_tv_lixi_money)
	private TextView mTvInterest;
	@ContentWidget(R.id.iou_detail_no_lender_tv_lilv)
	private TextView mTvInterestRate;
	@ContentWidget(R.id.iou_detail_no_lender_tv_reason)
	private TextView mTvReason;
	@ContentWidget(R.id.tv_cur_loc)
	private TextView mTvCurLoc;
	@ContentWidget(R.id.tv_hongbao)
	private TextView mTvHongbao;
	@ContentWidget(R.id.tv_agree)
	private TextView mAgreeTxt;
	@ContentWidget(R.id.iou_detail_head_llayout)
	private LinearLayout mLlDetailHead;
	@ContentWidget(R.id.iou_detail_head_iv_headimg)
	private ImageView mIvUserHeadImg;
	@ContentWidget(R.id.iou_detail_head_iv_icon_status)
	private ImageView mIvIoustatusImg;
	@ContentWidget(R.id.iou_detail_head_iv_icon_huabei)
	private ImageView mIvUserHuabei;
	@ContentWidget(R.id.iou_detail_head_iv_icon_certify)
	private ImageView mIvUserCertify;
	@ContentWidget(R.id.iou_detail_head_iv_icon_credit)
	private ImageView mIvUserCredit;
	@ContentWidget(R.id.iou_detail_head_tv_name)
	private TextView mTvUserName;
	@ContentWidget(R.id.iou_detail_head_tv_phone)
	private TextView mTvUserPhone;
	@ContentWidget(R.id.iou_detail_head_tv_status)
	private TextView mTvIouStatus;
	@ContentWidget(R.id.iv_isreported)
	private ImageView mIvIsReported;
	@ContentWidget(R.id.tv_isreported)
	private TextView mTvIsReported;
	@ContentWidget(R.id.tv_iou_propmt)
	private TextView mTvIouPropmt;
	@ContentWidget(R.id.ll_agree)
	private LinearLayout mLlAgree;
	@ContentWidget(R.id.tv_important_notice)
	private TextView mTvImportantNotice;
	/**
	 * Copied from id only at the end of showData, so it stays null until the detail has loaded.
	 * The withdrawal request, the switch requests and the IouWayActivity intent all read it.
	 */
	private String iou_id;
	/**
	 * Holds the last password entered in the popup, stored after its verification request has been
	 * sent.
	 */
	public String payPassword;
	private SweetAlertDialog mDialog;
	private Menu menu;
	/**
	 * Static reference to the live screen. It is set in initView and cleared in onDestroy only if
	 * it still points to this instance, so destroying an older instance never clears a newer one.
	 */
	public static PublicIouDetail_Activity intance;
	/**
	 * Stays 0 until showData copies it from the response, so before loading, mBtnNotify clicks
	 * take the is_lender == 0 path of onClick.
	 */
	private int is_lender;
	private String share_content;
	private String share_url;
	private String id;
	private String create_user_id;
	/**
	 * Null until the detail response is parsed. onCreateOptionsMenu checks it for null, but the
	 * head-layout click and the report menu item read its fields directly.
	 */
	private IousResponse iousResponse;
	private ShowPwdPopupWindow mPwdPopupWindow;

	@Override
	public void initTop() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("公开借款请求");
		// The overflow-menu helper runs only on API levels 10 through 20.
		if (Build.VERSION.SDK_INT >= 10 && Build.VERSION.SDK_INT < 21) {
			SetActionBar.getOverflowMenu(this);
		}
	}

	@Override
	public void initView() {
		intance = this;
		id = getIntent().getStringExtra("id");
		create_user_id = getIntent().getStringExtra("create_user_id");
		// The reply comes back through onDataChanged under GET_PUBLIC_IOUS_DETAIL, and all
		// data-driven views wait for it.
		ac.sendGetPublicIousDetailRequest(getNetworkHelper(), id,
				PublicIouDetail_Activity.this);
	}

	@Override
	protected void onDestroy() {
		if (intance == this) {
			intance = null;
		}
		super.onDestroy();
	}

	@Override
	public void initData() {
		// Every view here routes to this activity's onClick; showData may later replace
		// mBtnNotify's listener with its own.
		mLlDetailHead.setOnClickListener(this);
		mLayoutReason.setOnClickListener(this);
		mBtnNotify.setOnClickListener(this);
		mIvWarn.setOnClickListener(this);
		mLayoutTishi.setOnClickListener(this);
		mAgreeTxt.setOnClickListener(this);
		// 设置 同意《借款协议》 的样式
		String str1 = "<u color=\"#8481ff\">同意《易借通借款协议》</u>";
		mAgreeTxt.setText(Html.fromHtml(str1));
	}

	public void onClick(View v) {
		if (v == mLayoutReason) {// 借款理由
			Intent intent = new Intent(this, Reason_1_0_0_Activity.class);
			intent.putExtra("reason", mTvReason.getText().toString());
			startActivity(intent);
		} else if (v == mBtnNotify) {
			// This path runs only while mBtnNotify still uses the activity listener. That is
			// before the detail loads, or when is_lender is 0 and progress_status is neither 1 nor
			// 2, because showData installs its own listener for status 1 and 2.
			if (is_lender == 0) {
				if (mCagree.isChecked()) {
					// Three checks run in order against the account's identification: real name,
					// then bank card, then pay password. The first one missing picks the dialog
					// text, and the password popup opens only when all three pass.
					if (Utility.getAccount(this).getIdentification() != null
							&& Utility.isIdentification(
									Utility.getAccount(this)
											.getIdentification(),
									SystemParams.AUTHEN_REAL_NAME)) {// 已实名
						if (Utility.getAccount(this).getIdentification() != null
								&& Utility.isIdentification(Utility
										.getAccount(this).getIdentification(),
										SystemParams.AUTHEN_BANK)) {// 已绑定银行卡
							if (Utility.getAccount(this).getIdentification() != null
									&& Utility.isIdentification(Utility
											.getAccount(this)
											.getIdentification(),
											SystemParams.AUTHEN_PAY)) {// 已设置交易密码
								// The popup reports the finished password through changeListener,
								// and clicks inside it go to the onClick field rather than this
								// method.
								mPwdPopupWindow = new ShowPwdPopupWindow(this,
										onClick, changeListener, mBtnNotify,
										"", "");
								mPwdPopupWindow.showAtLocation(mBtnNotify,Gravity.TOP, 0, DensityUtils.showHeight(this));
							} else {
								showDialog("你还未设置交易密码，现在去设置？", "去设置");
							}
						} else {
							showDialog("你还未绑定银行卡，现在去绑定？", "去绑定");
						}
					} else {
						showDialog("为了确保您的账户安全，请先完成实名认证", "去认证");
					}

				} else {
					ToastUtils.showToast(PublicIouDetail_Activity.this,
							"请同意《易借通借款协议》", false, 0);
				}
			}
		} else if (v == mIvWarn) {
			UIUtils.alertDialog(this, 3,
					getString(R.string.profit_note));
		} else if (v == mLayoutTishi) {// 提示
			UIUtils.alertDialog(this, 3,
					getString(R.string.profit_note));
		} else if (v == mAgreeTxt) {// 借款协议
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("url", URLs.IOU_AGREE);
			startActivity(intent);
		}else if (v == mLlDetailHead) {
			// The profile URL is URLs.PROFILE with the borrower's user id appended; nothing opens
			// when that id is empty.
			if (!TextUtils.isEmpty(iousResponse.borrower_user_id)) {
		         Intent intent = new Intent(this, WebActivity.class);
		         intent.putExtra("url", URLs.PROFILE+ iousResponse.borrower_user_id);
		         startActivity(intent);
			}
        }
	}

	/* 判断借款人是否实名 */
	private boolean isBorrowerAuthen(){
		// A null identification counts as not verified instead of being passed to the check.
		return iousResponse.borrower_identification == null ? false : Utility.isIdentification(iousResponse.borrower_identification, SystemParams.AUTHEN_REAL_NAME);
	}
	 /* 显示借款人信息  */
	private void showBorrowerDate() {
		// Overwrites whatever status text showData set earlier.
		mTvPublicStatus.setText("公开");
		// The report badge and its icon are only ever made visible here, never hidden, so they
		// keep their layout default unless is_reported is "1".
		if(iousResponse.is_reported.equals("1")){
			mTvIsReported.setVisibility(View.VISIBLE);
			mIvIsReported.setVisibility(View.VISIBLE);
		}
		// 头像
		if (iousResponse.borrower_pic != null) {
			ImageLoader.getInstance().displayImage(iousResponse.borrower_pic, mIvUserHeadImg,UIUtils.option_round);
		} else {
			mIvUserHeadImg.setImageResource(R.drawable.ic_noheader);
		}
		// 实名认证标识
		if (isBorrowerAuthen()) {
			mIvUserCertify.setImageDrawable(getResources().getDrawable( R.drawable.ic_1_1_caidan_zhuti_yirenzheng));
		} else {
			mIvUserCertify.setImageDrawable(getResources().getDrawable(R.drawable.ic_1_1_caidan_zhuti_weirenzheng));
		}
		mTvUserName.setText(iousResponse.borrower_card_name);
		mTvUserPhone.setText(iousResponse.borrower_mobile);
		// The credit and huabei icons appear only when their field is exactly "1"; a null, empty
		// or other value hides them.
		if (!TextUtils.isEmpty(iousResponse.borrower_credit) && iousResponse.borrower_credit.equals("1")) {
			// 借款人信用（芝麻信用）
			mIvUserCredit.setVisibility(View.VISIBLE);
			mIvUserCredit.setBackgroundResource(R.drawable.ic_1_0_3_xiangqing_zhima);
		} else {
			mIvUserCredit.setVisibility(View.GONE);
		}
		//花呗
		if (!TextUtils.isEmpty(iousResponse.borrower_huabei) && iousResponse.borrower_huabei.equals("1")) {
			// 借款人是否有花呗
			mIvUserHuabei.setVisibility(View.VISIBLE);
			mIvUserHuabei.setBackgroundResource(R.drawable.ic_v1_1_2_xiangqing_huabei);
		} else {
			mIvUserHuabei.setVisibility(View.GONE);
		}
	}
	/** 实名认证、绑定银行卡 or 设置交易密码的提示弹窗*/
	private void showDialog(String string, String string2) {
		mDialog = new SweetAlertDialog(PublicIouDetail_Activity.this,SweetAlertDialog.WARNING_TYPE);
		mDialog.setTitleText(string)
		       .setConfirmText(string2)
		       .showCancelButton(true)
		       .setCancelText("取消")
			   .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sDialog) {
					Intent intent = new Intent(PublicIouDetail_Activity.this,Certification_1_Activity.class);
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
	// 点击事件
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Only this id is handled; any other click inside the popup falls through and does
			// nothing.
			case R.id.tv_new_go_paypassword:// 去修改交易密码
				mPwdPopupWindow.dismiss();
				Intent intent = new Intent(PublicIouDetail_Activity.this, ModifyPayPasswordActivity.class);
				startActivity(intent);
				break;
			}
		}
	};
	// 交易密码输入完成回调监听
	private GridPasswordView.OnPasswordChangedListener changeListener = new GridPasswordView.OnPasswordChangedListener() {
		@Override
		public void onMaxLength(String psw) {
			// The finished password goes to the server with type "2". A successful reply arrives
			// in onDataChanged as VERIFITY_PAY_PASSWORD and opens IouWayActivity.
			mPwdPopupWindow.dismiss();
			ac.sendVerifityPayPasswordRequest(getNetworkHelper(),PublicIouDetail_Activity.this, psw, "2");
			payPassword = psw;
		}

		@Override
		public void onChanged(String psw) {

		}
	};
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Nothing is inflated until iousResponse exists; showData calls invalidateOptionsMenu to
		// rebuild the menu after loading. With is_lender 0 the withdraw item appears, with 1 the
		// report item.
		this.menu = menu;
		if (iousResponse != null && is_lender == 0) {
			getMenuInflater().inflate(R.menu.iou_no_lender_cancel, menu);
		} else if (iousResponse != null && is_lender == 1) {
			getMenuInflater().inflate(R.menu.iou_no_lender_report, menu);
		}
		// Returning true shows the menu even when nothing was inflated.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.iou_no_lender_delete:// 撤销
			showDialog();
			break;
		case R.id.iou_no_lender_report:// 举报
			Intent i = new Intent(this, PublicIouReport_Activity.class);
			i.putExtra("id", id);
			i.putExtra("userid", iousResponse.borrower_user_id);
			startActivity(i);
			break;
		default:
			break;
		}
		// Items handled above are still passed on to the superclass.
		return super.onOptionsItemSelected(item);
	}

	private void showDialog() {
		// This no-argument overload confirms withdrawing the request, separate from the
		// two-argument verification dialog.
		mDialog = new SweetAlertDialog(
				PublicIouDetail_Activity.this,
				SweetAlertDialog.WARNING_TYPE);
		mDialog.setTitleText("确定要撤销借款请求吗？")
				.setConfirmText("确定")
				.showCancelButton(true)
				.setCancelText("取消")
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						// Success comes back as MODIFY_WASTE_PAPER_BASKET, which closes the screen
						// and sets the refresh flag.
						ac.sendModifyWastePaperBasketRequest(
								PublicIouDetail_Activity.this,
								getNetworkHelper(), iou_id, create_user_id);
						mDialog.dismiss();
					}
				})
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						mDialog.dismiss();
					}
				}).show();
	}

	private void showData() {
		// Must be copied before the menu is rebuilt, since onCreateOptionsMenu branches on it.
		is_lender = iousResponse.is_lender;
		if (is_lender == 0) {
			// 不借
			invalidateOptionsMenu();
			mLlAgree.setVisibility(View.VISIBLE);
			mTvImportantNotice.setVisibility(View.VISIBLE);
			mTvIouPropmt.setVisibility(View.VISIBLE);
			// For status 1 the button reads 公开 and opens ModifyUpDetail_Activity, while for 2 it
			// reads 保密 and sends the switch request itself. Any other status leaves the activity's
			// onClick on the button.
			if (iousResponse.progress_status == 1) {
				mBtnNotify.setText("公开");
				mTvPublicStatus.setText("保密");
				mBtnNotify.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(PublicIouDetail_Activity.this,
								ModifyUpDetail_Activity.class);
						i.putExtra("iou_id", iou_id);
						i.putExtra("create_user_id",
								create_user_id);
						startActivity(i);
					}
				});
			} else if (iousResponse.progress_status == 2) {
				mBtnNotify.setText("保密");
				mTvPublicStatus.setText("公开");
				mBtnNotify
						.setOnClickListener(new ModifyUpDownClickListener(2));
			}
		} else if (is_lender == 1) {
			// 借款
			invalidateOptionsMenu();
			 // Only the is_lender == 1 view reveals the borrower header and fills it.
			 mLlDetailHead.setVisibility(View.VISIBLE);
			showBorrowerDate();
			mBtnNotify.setText("立即联系");
			// Captured in a final local so the anonymous listener can use it; the name and picture
			// are read from iousResponse at click time.
			final String otherId = iousResponse.borrower_user_id;
			mBtnNotify.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Utility.putChat(PublicIouDetail_Activity.this, otherId, "", iousResponse.borrower_card_name, iousResponse.borrower_pic);
				}
			});
		}

		mTvCreateTime.setText("创建时间："+iousResponse.s_create_time);
		mTvMoney.setText(Utility.decimalFormat(iousResponse.money)+"元");
		mTvLimit.setText(iousResponse.expire_days + "天");
		mTvInterest.setText(Utility.decimalFormat(iousResponse.profit_percent)+"元");
		mTvInterestRate.setText(iousResponse.year_profit);
		if (!TextUtils.isEmpty(iousResponse.reason)) {
			mTvReason.setText(iousResponse.reason);
		} else {
			mTvReason.setText("未填写借款理由");
		}
		mTvCurLoc.setText(iousResponse.place);
		// Double.valueOf throws on null or non-numeric text. Because showData runs inside
		// onDataChanged's try block, that ends in the generic error toast.
		mTvHongbao.setText(Utility.decimalFormat(Double.valueOf(iousResponse.cash_envelope_money))+"元");
		// Assigned last, so an exception in any line above leaves iou_id null.
		iou_id = id;
		share_content = iousResponse.share_content;
		share_url = iousResponse.share_url;
	}

	@Override
	public void onDataChanged(ResponseBean response, String urls) {
		try {
			// Replies are matched by request URL, and an unmatched URL is ignored.
			if (urls.equals(URLs.VERIFITY_PAY_PASSWORD)) {
			    /**  选择握手  or 借条 */
				Intent intent = new Intent(this,IouWayActivity.class);
				intent.putExtra("id", iou_id);
				intent.putExtra("share_content", share_content);
				intent.putExtra("share_url", share_url);
				startActivity(intent);
			} else if (urls.equals(URLs.GET_PUBLIC_IOUS_DETAIL)) {
				// A missing "detail" key makes toString throw, which the catch below turns into
				// the error toast.
				String jsonObj = JSON.parseObject(response.getData()).get("detail").toString();
				if (!TextUtils.isEmpty(jsonObj)) {
					iousResponse = JSON.parseObject(jsonObj, IousResponse.class);
					// protocol_info is stored on the shared ac object before the views are filled.
					ac.protocol_info = iousResponse.protocol_info;
					showData();
				} else {
					ToastUtils.showToast(PublicIouDetail_Activity.this,"服务端繁忙，借条不存在", false, 0);
				}
			} else if (urls.equals(URLs.MODIFY_WASTE_PAPER_BASKET)) {
				// finish only schedules the close, so the flag and the toast below still take
				// effect.
				finish();
				ConstantUtils.isRequestWasteRefresh = true;
				ToastUtils.showToast(PublicIouDetail_Activity.this,"借款请求已撤销", false, 0);
			} else if (urls.equals(URLs.PUBLIC_IOUS_MODIFY_UP_DOWN)) {
				ToastUtils.showToast(PublicIouDetail_Activity.this,"操作成功", false, 0);
				finish();
			}
		} catch (Exception e) {
			ToastUtils.showToast(PublicIouDetail_Activity.this,getString(R.string.error),
					false, 0);
		}
	}

	/**
	 * Sends the public/private switch for the current request only when the agreement box is
	 * checked. It passes a fixed 0 and upOrDown, which showData sets to 2. The
	 * PUBLIC_IOUS_MODIFY_UP_DOWN reply shows a toast and closes the screen.
	 */
	class ModifyUpDownClickListener implements View.OnClickListener {
		int upOrDown;

		ModifyUpDownClickListener(int upOrDown) {
			this.upOrDown = upOrDown;
		}

		@Override
		public void onClick(View v) {
			if (mCagree.isChecked()) {
				ac.sendPublicIouModifyUpDownRequest(getNetworkHelper(),iou_id, create_user_id, 0, upOrDown,PublicIouDetail_Activity.this);
			} else {
				ToastUtils.showToast(PublicIouDetail_Activity.this,
						"请同意《易借通借款协议》", false, 0);
			}
		}
	}

}
