/*
 * Shows another user's profile, fetched by the id passed in the intent, and lets the viewer add
 * them as a friend, start a chat, open their credit page or call them. Each request goes out
 * through ac, and its reply comes back into onDataChanged, keyed by URL. The reply to the profile
 * request fills personalStatictisResponse, which every click handler and the chat step then read.
 * The add-friend button and the isPutMessage flag change together, and whether the "from" extra is
 * present decides how the button behaves. A chat opens only after a separate permission check,
 * which putChat sends and the IS_CHAT branch answers.
 */
package com.cylenia.mill.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.http.response.model.PersonalStatictisResponse;
import com.cylenia.mill.utils.SystemFunctionUtils;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.UIUtils;
import com.cylenia.mill.utils.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

public class OthersProfileActivity extends NewBaseActivity {

	/**
	 * Keys for the intent extras. The flag key counts only by being non-empty, which switches the
	 * button into the add flow. Both keys are static and not final, so reassigning either one
	 * changes the key for every instance.
	 */
	public static String userId = "id";
	public static String from="add";
	
	private String uId = "";
	private Button mAddFriend;
	private RelativeLayout mLayoutCredit;
	private LinearLayout mLayoutPhone;
	private TextView mName;
	private TextView mMobile;
	private ImageView mAvatar;
	private TextView mCertify;
	/**
	 * Stays null until the FIND_OTHERS_PROFITS reply is parsed, which is why the click handlers
	 * check it first.
	 */
	private PersonalStatictisResponse personalStatictisResponse;

	public SweetAlertDialog mDialog;

	/**
	 * True while the button stands for sending a message rather than adding a friend; only the
	 * add-flow branch of onClick reads it.
	 */
	public boolean isPutMessage = false;

	@Override
	public void initTop() {
		// initView's findViewById calls depend on this layout being set first.
		setContentView(R.layout.activity_others_profile);
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void initView() {
		mAddFriend = (Button) findViewById(R.id.btn_add_friends);
		mName = (TextView) findViewById(R.id.tv_name);
		mMobile = (TextView) findViewById(R.id.tv_mobile);
		mAvatar = (ImageView) findViewById(R.id.iv_avatar);

		mAddFriend.setOnClickListener(this);

		mLayoutCredit = (RelativeLayout) findViewById(R.id.others_profile_layout_credit);
		mCertify = (TextView) findViewById(R.id.others_profile_tv_certify);
		mLayoutCredit.setOnClickListener(this);

		mLayoutPhone = (LinearLayout) findViewById(R.id.others_profile_phone);
		mLayoutPhone.setOnClickListener(this);

	}

	@Override
	public void initData() {
		uId = getIntent().getStringExtra(userId);
		// Without an id no request is sent, so the profile fields stay null and later clicks on
		// credit or phone do nothing.
		if (!TextUtils.isEmpty(uId))
			ac.sendFindOtherRequest(getNetworkHelper(), this, uId);
		getActionBar().setTitle("个人详情");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDataChanged(ResponseBean response, String urls) {
		try {
			// An unmatched URL does nothing. Any exception in here ends in the generic error
			// toast, for example a missing "detail" key or a non-numeric identification.
			if (urls.equals(URLs.FIND_OTHERS_PROFITS)) {
				JSONObject data = new JSONObject(response.getData());
				String jsonObj = data.getString("detail");
				personalStatictisResponse = JSON.parseObject(jsonObj,
						PersonalStatictisResponse.class);
				if (!TextUtils.isEmpty(personalStatictisResponse.id_card_name)) {
					mName.setText(personalStatictisResponse.id_card_name);
				}
				if (!TextUtils.isEmpty(personalStatictisResponse.mobile)) {
					mMobile.setText(personalStatictisResponse.mobile);
				}

				// The fallback is written into the profile itself, so a later Utility.putChat call
				// receives it as the avatar too.
				if (TextUtils.isEmpty(personalStatictisResponse.head_pic))
					personalStatictisResponse.head_pic = "drawable://2130838016";

				if(!TextUtils.isEmpty(personalStatictisResponse.identification)){
					// An identification counts as certified only if it is below 16 and odd: "5"
					// gives 已认证, while "4" and "17" give 未认证.
					if(Integer.parseInt(personalStatictisResponse.identification)<16&&
					Integer.parseInt(personalStatictisResponse.identification)%2 == 1){
						mCertify.setText("已认证");
					}else{
						mCertify.setText("未认证");
					}
				}else{
					mCertify.setText("未认证");
				}
				
				// With the extra present, the button follows is_friend: "1" means message, "0"
				// means add, and any other value leaves the text and flag as they were. Without
				// the extra, the button always offers messaging.
				if(!TextUtils.isEmpty(getIntent().getStringExtra(from))){
					if(!TextUtils.isEmpty(personalStatictisResponse.is_friend)){
						if("1".equals(personalStatictisResponse.is_friend)){
							mAddFriend.setText("发送消息");
							isPutMessage = true;
						}else if("0".equals(personalStatictisResponse.is_friend)){
							mAddFriend.setText("添加好友");
							isPutMessage = false;
						}
					}
				}else{
					mAddFriend.setText("发送消息");
					isPutMessage = true;
				}

				// The style suffix, when present, is appended onto the avatar URL, but not onto the
				// drawable fallback.
				ImageLoader.getInstance().displayImage(
						personalStatictisResponse.head_pic
								+ (personalStatictisResponse.head_pic.startsWith("drawable://")
										|| personalStatictisResponse.style == null ? ""
										: personalStatictisResponse.style), mAvatar,
						UIUtils.option_round);
			} else if (urls.equals(URLs.FRIEND_OPT)) {
				// In the add flow a successful request only flips the button; outside it, the chat
				// check starts at once.
				if(!TextUtils.isEmpty(getIntent().getStringExtra(from))){
					ToastUtils.showToast(this, "添加成功，现在可以给您的好友发送消息了", false, Toast.LENGTH_SHORT);
					mAddFriend.setText("发送消息");
					isPutMessage = true;
				}else{
					putChat();
				}
			} else if(urls.equals(URLs.IS_CHAT)){
				try {
					JSONObject data = new JSONObject(response.getData());
					String jsonObj = data.getString("detail");
					// The chat opens only when if_can_chat is "1"; otherwise the server's hint is
					// toasted. JSON errors here are logged rather than toasted.
					if(new JSONObject(jsonObj).getString("if_can_chat").equals("1")){
						Utility.putChat(this,uId, personalStatictisResponse.nick_name,personalStatictisResponse.id_card_name, personalStatictisResponse.head_pic);
					}else{
						String hint = new JSONObject(jsonObj).getString("hint");
						Toast.makeText(ac, hint, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} 

		} catch (Exception e) {
			ToastUtils
					.showToast(this, getString(R.string.error), false, Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mAddFriend) {
			if(!TextUtils.isEmpty(getIntent().getStringExtra(from))){
				// The button flips to messaging only when the FRIEND_OPT reply arrives, so a
				// second press before then sends another request.
				if (!isPutMessage) {
					ac.sendFriendOptRequest(this, getNetworkHelper(), uId, "0", "0", "");
				} else {
					putChat();
				}
			}else{
				// Outside the add-friend flow the stored is_friend decides, so nothing happens until
				// the profile response has arrived.
				if(personalStatictisResponse != null && !TextUtils.isEmpty(personalStatictisResponse.is_friend)){
					if("1".equals(personalStatictisResponse.is_friend)){
						putChat();
					}else if("0".equals(personalStatictisResponse.is_friend)){
						ac.sendFriendOptRequest(this, getNetworkHelper(), uId, "0", "0", "");
					}
				}
			}
		} else if (v == mLayoutCredit) {
			if (personalStatictisResponse != null && !TextUtils.isEmpty(personalStatictisResponse.credit_url)) {
				Intent intent = new Intent(this, WebActivity.class);
				intent.putExtra("url", personalStatictisResponse.credit_url);
				startActivity(intent);
			}
		} else if (v == mLayoutPhone) {
			if (personalStatictisResponse != null && !TextUtils.isEmpty(personalStatictisResponse.mobile)) {
				showPhoneDialog();
			}
		}
	}

	private void showPhoneDialog() {
		// If the number fails Utility.isMobile, no dialog appears at all.
		if (Utility.isMobile(personalStatictisResponse.mobile)) {
			mDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
			mDialog.setTitleText("您确定要拨打电话："
					+ personalStatictisResponse.mobile)
					.setConfirmText(getString(R.string.ok))
					.setConfirmClickListener(
							new SweetAlertDialog.OnSweetClickListener() {

								@Override
								public void onClick(SweetAlertDialog sDialog) {
									// Confirming hands the number to
									// SystemFunctionUtils.getSystemPhone and then closes the
									// dialog; cancelling only closes it.
									SystemFunctionUtils.getSystemPhone(
											OthersProfileActivity.this,
											personalStatictisResponse.mobile);
									mDialog.dismiss();
								}
							}).showCancelButton(true).setCancelText("取消")
					.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							mDialog.dismiss();
						}
					}).show();
		}
	}
	
	private void putChat(){
		// The answer comes back through onDataChanged under URLs.IS_CHAT, and the chat itself is
		// opened there.
		ac.getIsChat(getNetworkHelper(), ac, uId);
	}
}
