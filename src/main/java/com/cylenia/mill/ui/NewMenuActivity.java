/*
 * Shows the user's menu screen: a header with name, avatar, mobile number, an
 * identity-verification icon and a Zhima badge, plus rows that each open another screen when
 * tapped. onCreate binds the views, wires one shared click handler and fills the header from the
 * account that Utility returns. onResume and onActivityResult refresh the header so changes made
 * on the profile or settings screens appear. A small badge on the apply row stays until that row
 * is tapped, which records the tap through Utility, hides the badge and broadcasts a corner
 * message. A static reference to the live instance lets other code reach it while it exists.
 */
package com.cylenia.mill.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylenia.R;
import com.cylenia.mill.core.SystemParams;
import com.cylenia.mill.utils.DensityUtils;
import com.cylenia.mill.utils.UIUtils;
import com.cylenia.mill.utils.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.readystatesoftware.viewbadger.BadgeView;
import com.umeng.analytics.MobclickAgent;
import com.cylenia.mill.logic.URLs;

public class NewMenuActivity extends BaseActivity implements View.OnClickListener {

	private View mBill;
	private View mBag;
	private View mBank, mIouOut, mIouIn;
	private LinearLayout mCredit, mJt;
	private View mHq;
	private ImageView mIdenImg, mZhimaToken;
	private ImageView mAvatar;
	private TextView mName;
	private View mAvatarView, mQuestionView, mSettingView;

	private TextView mMobile, mTvApply;
	private LinearLayout mInforDetail, mLayoutRequest, mLayoutwithdraw, mApply;
	private ImageView mApplyIcon;
	private BadgeView bdApplyView;
	/**
	 * Holds the most recently created instance, set in onCreate and cleared in onDestroy, so
	 * getInstance returns null when no live instance exists.
	 */
	private static NewMenuActivity sInstance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_menu);
		sInstance = this;
		// intView must run before loadHerder, which writes into the views that intView looks up.
		intView();
		loadHerder();
	}

	/**
	 * Returns whatever onCreate last stored; callers must handle null before the first onCreate
	 * or after onDestroy.
	 */
	public synchronized static NewMenuActivity getInstance() {
		return sInstance;
	}

	private void intView() {
		mBill = findViewById(R.id.ll_bill);
		mBag = findViewById(R.id.ll_bag);
		mHq = findViewById(R.id.ll_hq);
		mBank = findViewById(R.id.ll_bank);
		mIdenImg = (ImageView) findViewById(R.id.iv_iden);
		mZhimaToken = (ImageView) findViewById(R.id.tv_wode_zhimaToken);
		mAvatar = (ImageView) findViewById(R.id.iv_avatar);

		mName = (TextView) findViewById(R.id.tv_name);
		mAvatarView = findViewById(R.id.ll_profile);
		mQuestionView = findViewById(R.id.ll_question);
		mSettingView = findViewById(R.id.ll_setting);

		mMobile = (TextView) findViewById(R.id.tv_mobile);
		mTvApply = (TextView) findViewById(R.id.tv_my_apply);
		mInforDetail = (LinearLayout) findViewById(R.id.ll_infor_detail);
		mApplyIcon = (ImageView) findViewById(R.id.iv_my_apply);
		mLayoutwithdraw = (LinearLayout) findViewById(R.id.ll_iou_withdraw);
		mJt = (LinearLayout) findViewById(R.id.ll_iou_jt);
		mApply = (LinearLayout) findViewById(R.id.ll_apply);
		mLayoutwithdraw.setOnClickListener(this);
		mJt.setOnClickListener(this);
		mAvatarView.setOnClickListener(this);
		mQuestionView.setOnClickListener(this);
		mSettingView.setOnClickListener(this);
		mInforDetail.setOnClickListener(this);
		mBill.setOnClickListener(this);
		mBag.setOnClickListener(this);
		mBank.setOnClickListener(this);
		mApply.setOnClickListener(this);
		mCredit = (LinearLayout) findViewById(R.id.ll_credit);
		mCredit.setOnClickListener(this);
		mHq.setOnClickListener(this);

		// The badge wraps mApplyIcon and is shown unless Utility.isSaveApplyCorner reports the
		// flag that tapping the apply row sets.
		bdApplyView = new BadgeView(ac, mApplyIcon);
		if (!Utility.isSaveApplyCorner(ac)) {
			showLeftTopCorner();
		} else
			hidenMessageCorner();
	}

	/**
	 * Shows a small dot badge with no margin at BadgeView position 2, sized 8dp square and
	 * converted to pixels for this screen's density.
	 */
	private void showLeftTopCorner() {
		bdApplyView.setVisibility(View.VISIBLE);
		bdApplyView.setBadgeMargin(0, 0);
		bdApplyView.setWidth(DensityUtils.dip2px(this, 8));
		bdApplyView.setHeight(DensityUtils.dip2px(this, 8));
		bdApplyView.setBadgePosition(2);
		bdApplyView.show();
	}

	/**
	 * 隐藏messagecorner
	 */
	public void hidenMessageCorner() {
		// Does nothing if intView has not yet created the badge.
		if (bdApplyView != null)
			bdApplyView.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads the header whenever a screen started for a result returns, whatever the request
		// or result code, so edits from the profile (request 1) or settings (request 2) screens
		// show.
		loadHerder();
	}

	private void loadHerder() {
		// Shows the real name only when Utility.isIdentification accepts the account's
		// identification for SystemParams.AUTHEN_REAL_NAME; otherwise it shows the nickname.
		if (Utility.isIdentification(Utility.getAccount(this).getIdentification(), SystemParams.AUTHEN_REAL_NAME)) {
			mName.setText(Utility.getAccount(this).getRealname());
		} else
			mName.setText(Utility.getAccount(this).getNickname());
		ImageLoader.getInstance().displayImage(Utility.getAccount(this).getHeadPic(), mAvatar, UIUtils.option_round);
		mMobile.setText(Utility.getAccount(this).getMobile());
		// Picks the verified or unverified drawable, and removes the Zhima badge from the layout
		// (GONE) when Zhima authentication is absent.
		if (Utility.isMyAuthen(this)) {
			mIdenImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_1_1_caidan_zhuti_yirenzheng));
		} else
			mIdenImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_1_1_caidan_zhuti_weirenzheng));

		if (Utility.isZhimaAuthen(this)) {
			mZhimaToken.setVisibility(View.VISIBLE);
		} else
			mZhimaToken.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the fields bound in intView, so a view that is not
		// listed here does nothing on tap.
		if (v == mAvatarView) {
			Intent intent = new Intent(this, MyProfile_1_0_0_Activity.class);
			// Started for a result so that onActivityResult refreshes the header after the profile
			// is edited.
			startActivityForResult(intent, 1);
		} else if (v == mQuestionView) {
			MobclickAgent.onEvent(this, "kefu");
			startActivity(SuggestActivity.class);
		} else if (v == mSettingView) {
			Intent intent = new Intent(this, SettingActivity.class);
			startActivityForResult(intent, 2);
		} else if (v == mBank) {
			Intent intent = new Intent(this, BankListActivity.class);
			startActivity(intent);
		} else if (v == mBill) {
			startActivity(BillActivity.class);
		} else if (v == mBag) {
			Intent intent = new Intent(this, RedPacketActivity.class);
			startActivity(intent);
		} else if (v == mCredit) {
			Intent intent = new Intent(this, WebActivity.class);
			// The credit page URL carries the same user id as both uid and ouid.
			intent.putExtra(
					"url",
					URLs.CREDIT + "uid=" + Utility.getAccount(this).getUserId() + "&ouid="
							+ Utility.getAccount(this).getUserId());
			startActivity(intent);
		} else if (v == mLayoutwithdraw) {
			Intent intent = new Intent(this, BalanceActivity.class);
			startActivity(intent);
		} else if (v == mJt) {
			Intent intent = new Intent(this, IouFolderActivity.class);
			startActivity(intent);
		} else if (v == mHq) {
			// /新的行情
			Intent intent = new Intent(this, QuareActivity.class);
			intent.putExtra("my", "my");
			startActivity(intent);
		} else if (v == mInforDetail) {
			Intent intent = new Intent(this, ProfileInforAc.class);
			intent.putExtra("userId", Utility.getAccount(ac).getUserId());
			startActivity(intent);
		} else if (v == mApply) {
			// Saving the flag first means a new instance will not show the badge again; the badge
			// is then hidden now, and other screens are told through a broadcast with msg_type 5.
			Utility.saveApplyCorner(ac, true);
			hidenMessageCorner();
			int type = 5;
			Intent intentB = new Intent("com.cylenia.corner");
			intentB.putExtra("msg_type", type);
			intentB.setAction("com.cylenia.corner");
			sendBroadcast(intentB);
			Intent intent = new Intent(this, MyApplyActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes only the avatar and the two authentication indicators; name and mobile are
		// reloaded only on create and after a result returns.
		ImageLoader.getInstance().displayImage(Utility.getAccount(this).getHeadPic(), mAvatar, UIUtils.option_round);
		if (Utility.isMyAuthen(this)) {
			mIdenImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_1_1_caidan_zhuti_yirenzheng));
		} else
			mIdenImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_1_1_caidan_zhuti_weirenzheng));

		if (Utility.isZhimaAuthen(this)) {
			mZhimaToken.setVisibility(View.VISIBLE);
		} else
			mZhimaToken.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		// Clears the static reference only while it still points to this instance, so a newer
		// instance that registered meanwhile is kept; the lock is the class object, which
		// getInstance also synchronizes on.
		synchronized (NewMenuActivity.class) {
			if (sInstance == this)
				sInstance = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;

		// The action bar's home button closes this screen and the event counts as handled; every
		// other item goes to the superclass.
		if (item.getItemId() == android.R.id.home) {
			finish();
		} else
			retVal = super.onOptionsItemSelected(item);

		return retVal;
	}

}
