/*
 * Bridge object handed to a WebView so page script can call its @JavascriptInterface methods.
 * Those methods open app screens, show dialogs, open the dialer, launch a loan SDK, and return
 * account and device parameters as JSON. Sharing takes two steps: shareWechat stores the link,
 * title and text in fields and shows the SendWeiQuan popup. Then itemsOnClick, fired when an icon
 * in that popup is tapped, reads those fields to send a tracking point and the WeChat share.
 * Methods that build dialogs or popups post their work to the activity's UI thread; the others act
 * directly on the calling thread.
 */
package com.cylenia.mill.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.cylenia.R;
import com.cylenia.mill.core.SystemParams;
import com.cylenia.mill.http.request.model.CommonRequest;
import com.cylenia.mill.logic.ApplicationController;
import com.cylenia.mill.ui.Certification_1_Activity;
import com.cylenia.mill.ui.CreateIou_103_Activity;
import com.cylenia.mill.ui.CreatePublicIou_Activity;
import com.cylenia.mill.ui.LoginActivity;
import com.cylenia.mill.ui.MyProfile_1_0_0_Activity;
import com.cylenia.mill.ui.PublicIouDetail_Activity;
import com.cylenia.mill.ui.PublicIouReport_Activity;
import com.cylenia.mill.ui.SuggestActivity;
import com.cylenia.mill.ui.WebActivity;
import com.cylenia.mill.view.SendWeiQuan;
import com.cylenia.wxapi.WXEntryActivity;
import com.daldetec.loan.PPDLoanAgent;

import java.math.BigDecimal;
import com.cylenia.mill.logic.URLs;

public class ShareWechatUtils {

	/**
	 * context is used for dialogs, screen starts and Utility calls; activity is used for the
	 * popup, UI-thread posting, finish and the SDK launch.
	 */
	private Context context;
	/**
	 * Both are recreated on each shareWechat call and read by itemsOnClick, so a popup click only
	 * works after a share call has run.
	 */
	private BuriedPointUtils buriedPointUtils;
	private SendWeiQuan sendWeiQuan;
	private View view;
	/**
	 * Written on the bridge thread by shareWechat and read on the UI thread when a share icon is
	 * tapped.
	 */
	private String url;
	private String title;
	private String content;
	private Activity activity;

	public ShareWechatUtils(Context context, Activity activity, View view) {
		this.context = context;
		this.view = view;
		this.activity = activity;
	}

	@JavascriptInterface
	public void shareWechat(String share_url, String share_content,
			String share_title) {
		this.title = share_title;
		this.content = share_content;
		this.url = share_url;
		// 页面桥的方法在桥线程上调用，弹窗要在界面线程上建和显示
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sendWeiQuan = new SendWeiQuan(activity, itemsOnClick);
				sendWeiQuan.showAtLocation(view, Gravity.CENTER, 0, 0);
				buriedPointUtils = new BuriedPointUtils(activity, context);
			}
		});
	}

	@JavascriptInterface
	public void toZhongchou(){
		// 页面桥的方法在桥线程上调用，弹窗要在界面线程上建和显示
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only unverified users see the prompt; for verified users this call does nothing.
				if (!Utility.isMyAuthen(context)) {
		            final SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
		            	dialog.setTitleText("为了您的资金安全请去实名认证")
		                .setConfirmText("去认证")
		                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
		                    @Override
		                    public void onClick(SweetAlertDialog sDialog) {
		                    	Intent intent;
		                    	intent = new Intent(context, Certification_1_Activity.class);
		                    	context.startActivity(intent);
		                        dialog.dismiss();
		                    }})
		                .showCancelButton(true)
		                .setCancelText("取消")
		                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
		                    @Override
		                    public void onClick(SweetAlertDialog sweetAlertDialog) {
		                        dialog.dismiss();
		                    }
		                })
		                .show();
		        }
			}
		});
	}
	
	@JavascriptInterface
	public void toIou(){
		// 页面桥的方法在桥线程上调用，弹窗要在界面线程上建和显示
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				ApplicationController ac = (ApplicationController) context.getApplicationContext();
				// When the application-wide flag is 0, a warning shows the application's hint text
				// and no screen opens; any other value opens CreateIou_103_Activity.
				if (ac.getOpen_iou_p2p_borrower() == 0) {
					final SweetAlertDialog dialog = new SweetAlertDialog(context,
							SweetAlertDialog.WARNING_TYPE);
					dialog.setTitleText(ac.getOpen_iou_p2p_borrower_hint())
							.setConfirmText(context.getString(R.string.ok))
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									dialog.dismiss();
								}
							}).show();
				} else {
					Intent intentIou = new Intent(context, CreateIou_103_Activity.class);
					context.startActivity(intentIou);
				}
	
			}
		});
	}

	@JavascriptInterface
	public String getProtocolInfo(){
		// Runs on the bridge thread and hands the application's protocol_info field straight back
		// to the page.
		ApplicationController ac = (ApplicationController)activity.getApplication();
		return ac.protocol_info;
	}


	
	@JavascriptInterface
	public void Login() {
		Intent intent;
		intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	@JavascriptInterface
	public void openProfile(String userid) {
		Intent intent;
		// Only when a logged-in account's user id equals userid does the native profile open;
		// otherwise WebActivity loads URLs.PROFILE with userid appended.
		if (Utility.getAccount(context) != null && userid.equals(Utility.getAccount(context).getUserId())) {
			intent = new Intent(context, MyProfile_1_0_0_Activity.class);
		} else {
			intent = new Intent(context, WebActivity.class);
			intent.putExtra("url",
					URLs.PROFILE
							+ userid);
		}
		context.startActivity(intent);
	}

	@JavascriptInterface
	public void sendKefu(String money, String due, String profit, String cause,
			String img_url, String item_url, String title) {
		Utility.sendEMMsgToKefu(context, money, due, profit, cause, img_url,
				item_url, title);
	}

	@JavascriptInterface
	public void toSuggest(String i) {
		// The string "1" opens a chat with the fixed customer-service id from SystemParams; any
		// other value, including null, opens SuggestActivity with i passed through.
		if ("1".equals(i)) {
			Utility.putChat(context, SystemParams.toKefuID1, "", "客服小财神", "");
		} else {
			Intent intent = new Intent(context, SuggestActivity.class);
			intent.putExtra("i", i);
			context.startActivity(intent);
		}
	}

	@JavascriptInterface
	public void finish() {
		// Ends the host activity this bridge was built with.
		this.activity.finish();
	}

	@JavascriptInterface
	public void toPublicDetail(String id) {
		Intent intent;
		intent = new Intent(context, PublicIouDetail_Activity.class);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	@JavascriptInterface
	public void toCreatePublicIou() {
		Intent intent;
		intent = new Intent(context, CreatePublicIou_Activity.class);
		context.startActivity(intent);
	}

	@JavascriptInterface
	public String toFriend() {
		// Returns the same fixed string on every call.
		return "我是android的数据";
	}

	@JavascriptInterface
	public void toChat(String to_uid, String to_nickname, String to_realname,
			String to_head_pic) {
		Utility.putChat(context, to_uid, to_nickname, to_realname, to_head_pic);
	}

	@JavascriptInterface
	public void toAuthen() {
		Intent intent = new Intent(context, Certification_1_Activity.class);
		context.startActivity(intent);
	}

	@JavascriptInterface
	public void toTipUser(String uid) {
		Intent intent = new Intent(context, PublicIouReport_Activity.class);
		intent.putExtra("userid", uid);
		intent.putExtra("id", "");
		context.startActivity(intent);
	}

	@JavascriptInterface
	public String toCommonJson() {
		CommonRequest commonRequest = new CommonRequest();

		commonRequest.setC_id(ApplicationController.instance
				.getChannelId(context));
		commonRequest.setD_id(ApplicationController.instance
				.getDeviceId(context));
		// Platform code "a" and a millisecond timestamp as text; brand and model are set only when
		// non-empty.
		commonRequest.setP("a");
		commonRequest.setTimestemp(System.currentTimeMillis() + "");
		commonRequest.setFrom(ApplicationController.instance.getPackageName());
		if (!TextUtils.isEmpty(DensityUtils.getIndustrial())) {
			commonRequest.setD_bd(DensityUtils.getIndustrial());
		}

		if (!TextUtils.isEmpty(DensityUtils.getModel())) {
			commonRequest.setD_ml(DensityUtils.getModel());
		}
		// Latitude is sent as an empty string when it is 0 or Double.MIN_VALUE, otherwise as the
		// exact decimal expansion of the double, which BigDecimal(double) can make dozens of
		// digits long.
		if (!TextUtils.isEmpty(ConstantUtils.LATITUDE + ""))
			if (ConstantUtils.LATITUDE != 0
					&& ConstantUtils.LATITUDE != Double.MIN_VALUE) {
				BigDecimal bigDecimalLat = new BigDecimal(
						ConstantUtils.LATITUDE);
				commonRequest.setLat(bigDecimalLat.toString());
			} else {
				commonRequest.setLat("");
			}
		// Longitude follows the same rule as latitude.
		if (!TextUtils.isEmpty(ConstantUtils.LONTITUDE + ""))
			if (ConstantUtils.LONTITUDE != 0
					&& ConstantUtils.LONTITUDE != Double.MIN_VALUE) {
				BigDecimal bigDecimalLng = new BigDecimal(
						ConstantUtils.LONTITUDE);
				commonRequest.setLng(bigDecimalLng.toString());
			} else {
				commonRequest.setLng("");
			}
		// User id and token are added only when Utility.getAccount returns an account.
		if (Utility.getAccount(context) != null) {
			commonRequest.setU_id(Utility.getAccount(context).getUserId());
			commonRequest.setToken(Utility.getAccount(context).getToken());
		}

		try {
			// If reading the version throws, the trace is printed and ver stays unset, but the
			// JSON is still returned.
			commonRequest.setVer(ApplicationController.instance
					.getAppVersion(context));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// fastjson turns the bean into a JSON object whose toString is the text handed back to the
		// page.
		return String.valueOf(JSON.toJSON(commonRequest));
	}

	@JavascriptInterface
	public void Call(String phoneNumber) {
		// 只打开拨号盘，由用户确认后再拨出
		Intent intent = new Intent(Intent.ACTION_DIAL);
		// phoneNumber is placed into the tel: URI unchanged.
		Uri data = Uri.parse("tel:" + phoneNumber);
		intent.setData(data);
		context.startActivity(intent);
	}

	@JavascriptInterface
	public void OpenPpdSdk() {
		// Both branches launch the SDK with the activity; for a logged-in user a second launch
		// call also passes the account's mobile number.
		if (Utility.getAccount(context) == null) {
			PPDLoanAgent.getInstance().initLaunch(activity);
		} else {
			PPDLoanAgent.getInstance().initLaunch(activity);
			PPDLoanAgent.getInstance().initLaunch(activity,
					Utility.getAccount(context).getMobile());
		}
	}
	
	@JavascriptInterface
	public void ApplyPlatId(String id){
		// Stores the id in a static field, so it is shared by the whole process.
		ApplicationController.plat_id = id;
	}

	// 为弹出窗口实现监听类
	private OnClickListener itemsOnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The popup closes first; the tapped icon's id then chooses weChatShareQuan or
			// weChatShare, each after its tracking point is sent, and any other id only closes the
			// popup.
			sendWeiQuan.dismiss();
			switch (v.getId()) {
			case R.id.iv_red_new_share_sms:
				buriedPointUtils.sendBuriedPoint(BuriedPointUtils.WE_QUAN_POINT);
				WXEntryActivity.weChatShareQuan(context, url, title, content);
				break;
			case R.id.iv_red_new_share_wechat:
				buriedPointUtils
						.sendBuriedPoint(BuriedPointUtils.WE_CHAT_POINT);
				WXEntryActivity.weChatShare(context, url, title, content);
				break;
			default:
				break;
			}
		}
	};

}
