package com.cylenia.mill.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cylenia.mill.core.SystemParams;
import com.cylenia.mill.http.response.model.InitResponse;
import com.cylenia.mill.logic.ApplicationController;
import com.cylenia.mill.model.Account;
import com.cylenia.mill.ui.Certification_1_Activity;
import com.cylenia.mill.ui.Certification_2_Activity;
import com.cylenia.mill.ui.ChatActivity;
import com.cylenia.mill.ui.SuggestActivity;
import com.daldetec.maf.utils.StringDigest;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * 账号的本地存储（SharedPreferences）和常用的格式化、校验方法。
 */
public class Utility {
	private static final String PREFS = "cylenia";
	private static final String KEY_ACCOUNT = "account";
	private static final String KEY_CLOSE_GUID = "close_guid";
	private static final String KEY_CLOSE_CORNER = "close_corner";
	private static final String KEY_CLOSE_FRIEND_CORNER = "close_friend_corner";
	private static final String KEY_APPLY_CORNER = "apply_corner";
	private static final String CHAT_USERS = "chat_users";

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/* ---------------- 账号 ---------------- */

	/** 已登录的账号，未登录时为 null */
	public static Account getAccount(Context context) {
		String json = prefs(context).getString(KEY_ACCOUNT, null);
		return json == null ? null : JSON.parseObject(json, Account.class);
	}

	public static void saveAccount(Context context, Account account) {
		prefs(context).edit().putString(KEY_ACCOUNT, account.toString()).commit();
	}

	public static void clearAccount(Context context) {
		prefs(context).edit().remove(KEY_ACCOUNT).commit();
	}

	/** 账号是在另一个版本登录的（注册时没有记版本的不算），需要重新登录 */
	public static boolean UpdateAccount(String version) {
		ApplicationController ac = ApplicationController.instance;
		return !TextUtils.isEmpty(version) && !version.equals(ac.getAppVersion(ac));
	}

	public static boolean isIdentification(Integer identification, int status) {
		return identification != null && (identification & status) == status;
	}

	/** 已实名认证 */
	public static boolean isMyAuthen(Context context) {
		Account account = getAccount(context);
		return account != null && isIdentification(account.getIdentification(), SystemParams.AUTHEN_REAL_NAME);
	}

	/** 已通过芝麻信用认证 */
	public static boolean isZhimaAuthen(Context context) {
		Account account = getAccount(context);
		return account != null && "1".equals(account.getZhima_status());
	}

	/** 添加银行卡：已实名的直接绑卡，否则先实名认证 */
	public static void goToBindBank(Activity activity) {
		Class<?> target = isMyAuthen(activity) ? Certification_2_Activity.class : Certification_1_Activity.class;
		activity.startActivity(new Intent(activity, target));
	}

	/* ---------------- 引导页、角标 ---------------- */

	public static boolean isCloseGuid(Context context) {
		return prefs(context).getBoolean(KEY_CLOSE_GUID, false);
	}

	public static void saveCloseGuid(Context context) {
		prefs(context).edit().putBoolean(KEY_CLOSE_GUID, true).commit();
	}

	public static boolean isCloseCorner(Context context) {
		return prefs(context).getBoolean(KEY_CLOSE_CORNER, false);
	}

	public static void saveCloseCorner(Context context, boolean close) {
		prefs(context).edit().putBoolean(KEY_CLOSE_CORNER, close).commit();
	}

	public static void saveCloseFriendCorner(Context context, boolean close) {
		prefs(context).edit().putBoolean(KEY_CLOSE_FRIEND_CORNER, close).commit();
	}

	public static boolean isSaveApplyCorner(Context context) {
		return prefs(context).getBoolean(KEY_APPLY_CORNER, false);
	}

	public static void saveApplyCorner(Context context, boolean save) {
		prefs(context).edit().putBoolean(KEY_APPLY_CORNER, save).commit();
	}

	/* ---------------- 版本更新 ---------------- */

	/**
	 * 低于最小版本时必须更新；低于最新版本时提示更新（isShow 为 false 时，用户选过“以后再说”就不再提示）；
	 * isShow 为 true 且已是最新版本时告诉用户。
	 */
	public static void updateVer(InitResponse init, final ApplicationController ac, final Activity activity,
			boolean isShow) {
		String current = ac.getAppVersion(activity);
		boolean beta = current != null && current.contains("_beta");
		String min = beta ? init.a_min_ver_beta : init.a_min_ver;
		String latest = beta ? init.a_latest_ver_beta : init.a_latest_ver;
		final String download = beta ? init.a_download_beta : init.a_download;
		final boolean force = versionNumber(current) < versionNumber(min);
		if (!force && versionNumber(current) >= versionNumber(latest)) {
			if (isShow) {
				ToastUtils.showToast(activity, "当前已是最新版本", false, 0);
			}
			return;
		}
		if (!force && !isShow && ac.isNextUpdate()) {
			return;
		}
		SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
		dialog.setTitleText(force ? "当前版本过低，请更新后使用" : "发现新版本V" + latest)
				.setConfirmText("立即更新")
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(download)));
						if (force) {
							activity.finish();
						}
					}
				});
		if (force) {
			dialog.setCancelable(false);
		} else {
			dialog.setCancelText("以后再说").showCancelButton(true)
					.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							ac.setNextUpdate(true);
							sDialog.dismiss();
						}
					});
		}
		dialog.show();
	}

	/** "1.10.1" → 1101，与 SettingActivity 的比较方式一致；没有版本号时为 0 */
	private static int versionNumber(String version) {
		if (TextUtils.isEmpty(version)) {
			return 0;
		}
		try {
			return Integer.parseInt(version.replace("_beta", "").replace(".", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/* ---------------- 聊天 ---------------- */

	/**
	 * 和某人聊天：记下对方的昵称、姓名和头像（聊天页用），打开和他的会话 ChatActivity；客服的会话在 SuggestActivity 里。
	 */
	public static void putChat(Context context, String to_uid, String to_nickname, String to_realname,
			String to_head_pic) {
		JSONObject user = new JSONObject();
		try {
			user.put("nick_name", to_nickname);
			user.put("real_name", to_realname);
			user.put("head_pic", to_head_pic);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		context.getSharedPreferences(CHAT_USERS, Context.MODE_PRIVATE).edit().putString(to_uid, user.toString())
				.commit();
		openChat(context, to_uid);
	}

	/** 打开和 to_uid 的会话，对方的名字和头像用 putChat 记下的 */
	public static void openChat(Context context, String to_uid) {
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("uid", to_uid);
		if (SystemParams.toKefuID1.equals(to_uid)) {
			intent = new Intent(context, SuggestActivity.class);
			intent.putExtra("i", "1");
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** putChat 记下的对方：昵称、姓名和头像，没记过时为空 */
	public static JSONObject chatUser(Context context, String uid) {
		try {
			return new JSONObject(context.getSharedPreferences(CHAT_USERS, Context.MODE_PRIVATE).getString(uid, "{}"));
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	/** 聊天里对方的名字：记下的昵称，否则姓名，都没有时是 uid */
	public static String chatName(Context context, String uid) {
		JSONObject user = chatUser(context, uid);
		String name = TextUtils.isEmpty(user.optString("nick_name")) ? user.optString("real_name") : user.optString("nick_name");
		return TextUtils.isEmpty(name) ? uid : name;
	}

	/** 把一个借款项目（金额、期限、利息、用途、图片和链接）发给客服，并打开客服会话 */
	public static void sendEMMsgToKefu(Context context, String money, String due, String profit, String cause,
			String img_url, String item_url, String title) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(title));
		JSONObject track = new JSONObject();
		JSONObject msgType = new JSONObject();
		try {
			track.put("title", title);
			track.put("price", money);
			track.put("desc", due + " " + profit + " " + cause);
			track.put("img_url", img_url);
			track.put("item_url", item_url);
			msgType.put("track", track);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		message.setAttribute("msgtype", msgType);
		message.setReceipt(SystemParams.toKefuID1);
		EMChatManager.getInstance().getConversation(SystemParams.toKefuID1).addMessage(message);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int code, String error) {
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
		putChat(context, SystemParams.toKefuID1, "", "客服小财神", "");
	}

	/* ---------------- 格式化、校验 ---------------- */

	public static boolean isMobile(String mobile) {
		return mobile != null && mobile.matches("^1\\d{10}$");
	}

	/** 保留两位小数 */
	public static String decimalFormat(double value) {
		return new DecimalFormat("0.00").format(value);
	}

	public static String dateFormat(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
	}

	public static String dateSimpleFormat(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	/** 从 from 那天到 to 那天相隔的天数（只看日期） */
	public static int daysBetween(Date from, Date to) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		long start = format.parse(format.format(from)).getTime();
		long end = format.parse(format.format(to)).getTime();
		return (int) ((end - start) / (24L * 60 * 60 * 1000));
	}

	/** 借款期限：整月的显示为“N个月”，否则为“N天” */
	public static String dayToMonth(Integer days) {
		if (days == null) {
			return "";
		}
		return days % 30 == 0 && days > 0 ? days / 30 + "个月" : days + "天";
	}

	/** 当前定位的省市区 */
	public static String getLoc() {
		if (ConstantUtils.address == null) {
			return "";
		}
		StringBuilder loc = new StringBuilder();
		for (String part : new String[] { ConstantUtils.address.province, ConstantUtils.address.city,
				ConstantUtils.address.district }) {
			if (!TextUtils.isEmpty(part)) {
				loc.append(part);
			}
		}
		return loc.toString();
	}

	public static String getRandomString(int length) {
		String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		Random random = new Random();
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}

	/** 银行卡号的后四位 */
	public static String getEndFourLength(String cardNo) {
		if (cardNo == null || cardNo.length() <= 4) {
			return cardNo;
		}
		return cardNo.substring(cardNo.length() - 4);
	}

	public static String getMD5(String text) {
		return StringDigest.digest(text);
	}
}
