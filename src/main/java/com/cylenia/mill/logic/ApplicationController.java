package com.cylenia.mill.logic;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.core.NetworkHelper;
import com.cylenia.mill.core.SystemParams;
import com.cylenia.mill.http.response.model.BankResponse;
import com.cylenia.mill.model.Account;
import com.cylenia.mill.msg.UmengPurePushHelper;
import com.cylenia.mill.utils.ConstantUtils;
import com.cylenia.mill.utils.UIUtils;
import com.cylenia.mill.utils.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用：保存服务器下发的配置和 OSS 临时凭证，显示进度框，发出各个接口请求。
 * 每个请求把参数和当前账号的 u_id、token 一起 POST 到 URLs 中的地址，应答经 NetworkHelper 交给界面。
 */
public class ApplicationController extends Application {

	public static ApplicationController instance;

	public static String access_key_id;
	public static String access_key_secret;
	public static String token;
	private static long timestamp;
	public static String plat_id;

	public String protocol_info;

	private Dialog progressDialog;

	private int max_iou_money;
	private int max_iou_patch_money;
	private double max_iou_patch_profit_percent;
	private double max_iou_profit_percent;
	private int min_iou_money;
	private int iou_max_expire_day;
	private int open_iou_p2p_borrower;
	private String open_iou_p2p_borrower_hint;
	private String profit_percent_url;
	private String i_latest_ver;
	private String i_min_ver;
	private String i_latest_ver_beta;
	private String i_min_ver_beta;
	private boolean nextUpdate;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		registerActivityLifecycleCallbacks(new IxdelinActivityLifecycleCallbacks());
		initPush();
		LocationClient locationClient = new LocationClient(this);
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				ConstantUtils.LATITUDE = location.getLatitude();
				ConstantUtils.LONTITUDE = location.getLongitude();
				ConstantUtils.address = location.getAddress();
			}
		});
		locationClient.start();
	}

	/** 友盟推送：在前台时弹框，否则发通知，点通知按 msg_event 打开页面；都给消息按钮亮红点 */
	private void initPush() {
		PushAgent push = PushAgent.getInstance(this);
		push.setMessageHandler(new UmengMessageHandler() {
			@Override
			public void dealWithNotificationMessage(Context context, UMessage msg) {
				sendBroadcast(new Intent("com.cylenia.corner").putExtra("msg_type", 2));
				Activity current = IxdelinActivityManager.getInstance().getCurrentActivity();
				if (IxdelinActivityLifecycleCallbacks.isApplicationInForeground() && current != null) {
					UmengPurePushHelper.showPushDialog(current, msg.extra, ApplicationController.this, null);
				} else {
					super.dealWithNotificationMessage(context, msg);
				}
			}
		});
		push.setNotificationClickHandler(new UmengNotificationClickHandler() {
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				UmengPurePushHelper.bindUmengPurePushClickEvent(context, msg, ApplicationController.this);
			}
		});
	}

	/* ---------------- 进度框 ---------------- */

	public void showProgess(int type, Activity activity) {
		dismissProgess();
		progressDialog = UIUtils.createProgressDialog(type, activity, true);
		progressDialog.show();
	}

	public void dismissProgess() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				try {
					progressDialog.dismiss();
				} catch (IllegalArgumentException e) {
					// 所在的页面已经关闭
				}
			}
			progressDialog = null;
		}
	}

	/* ---------------- 应用信息 ---------------- */

	/** 包的 versionName；包里没有写时为接口所带的版本号 URLs.VERSION */
	public String getAppVersion(Context context) {
		String versionName = null;
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// 取不到时同样用 URLs.VERSION
		}
		return versionName != null ? versionName : URLs.VERSION;
	}

	public String getChannelId(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			return info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/* ---------------- OSS 临时凭证 ---------------- */

	public static long getTimestamp() {
		return timestamp;
	}

	public static void setTimestamp(long timestamp) {
		ApplicationController.timestamp = timestamp;
	}

	public static void setAccess_key_id(String access_key_id) {
		ApplicationController.access_key_id = access_key_id;
	}

	public static void setAccess_key_secret(String access_key_secret) {
		ApplicationController.access_key_secret = access_key_secret;
	}

	public static void setToken(String token) {
		ApplicationController.token = token;
	}

	/* ---------------- 服务器配置（sys/get_sys_data） ---------------- */

	public void setMax_iou_money(int max_iou_money) {
		this.max_iou_money = max_iou_money;
	}

	public void setMax_iou_patch_money(int max_iou_patch_money) {
		this.max_iou_patch_money = max_iou_patch_money;
	}

	public void setMax_iou_patch_profit_percent(double max_iou_patch_profit_percent) {
		this.max_iou_patch_profit_percent = max_iou_patch_profit_percent;
	}

	public void setMax_iou_profit_percent(double max_iou_profit_percent) {
		this.max_iou_profit_percent = max_iou_profit_percent;
	}

	public void setMin_iou_money(int min_iou_money) {
		this.min_iou_money = min_iou_money;
	}

	public int getIou_max_expire_day() {
		return iou_max_expire_day;
	}

	public void setIou_max_expire_day(int iou_max_expire_day) {
		this.iou_max_expire_day = iou_max_expire_day;
	}

	public int getOpen_iou_p2p_borrower() {
		return open_iou_p2p_borrower;
	}

	public void setOpen_iou_p2p_borrower(int open_iou_p2p_borrower) {
		this.open_iou_p2p_borrower = open_iou_p2p_borrower;
	}

	public String getOpen_iou_p2p_borrower_hint() {
		return open_iou_p2p_borrower_hint;
	}

	public void setOpen_iou_p2p_borrower_hint(String open_iou_p2p_borrower_hint) {
		this.open_iou_p2p_borrower_hint = open_iou_p2p_borrower_hint;
	}

	public void setProfit_percent_url(String profit_percent_url) {
		this.profit_percent_url = profit_percent_url;
	}

	public String getI_latest_ver() {
		return i_latest_ver;
	}

	public void setI_latest_ver(String i_latest_ver) {
		this.i_latest_ver = i_latest_ver;
	}

	public void setI_min_ver(String i_min_ver) {
		this.i_min_ver = i_min_ver;
	}

	public String getI_latest_ver_beta() {
		return i_latest_ver_beta;
	}

	public void setI_latest_ver_beta(String i_latest_ver_beta) {
		this.i_latest_ver_beta = i_latest_ver_beta;
	}

	public void setI_min_ver_beta(String i_min_ver_beta) {
		this.i_min_ver_beta = i_min_ver_beta;
	}

	/** 用户对可选更新选了“以后再说” */
	public boolean isNextUpdate() {
		return nextUpdate;
	}

	public void setNextUpdate(boolean nextUpdate) {
		this.nextUpdate = nextUpdate;
	}

	/* ---------------- 请求 ---------------- */

	/** 以 key, value, key, value… 给出参数；值为 null 的不发送。 */
	private void post(NetworkHelper<ResponseBean> helper, String url, String... keyValues) {
		Map<String, String> params = new HashMap<String, String>();
		Account account = Utility.getAccount(this);
		if (account != null) {
			put(params, "u_id", account.getUserId());
			put(params, "token", account.getToken());
		}
		for (int i = 0; i < keyValues.length; i += 2) {
			put(params, keyValues[i], keyValues[i + 1]);
		}
		helper.sendPostRequest(url, params);
	}

	private static void put(Map<String, String> params, String key, String value) {
		if (value != null) {
			params.put(key, value);
		}
	}

	private static String s(int value) {
		return String.valueOf(value);
	}

	private void page(Activity activity, boolean showProgress) {
		if (showProgress) {
			showProgess(-1, activity);
		}
	}

	// 账号：注册、登录、验证码、密码

	public void sendVerificationCodeRequest(Activity activity, NetworkHelper<ResponseBean> helper, String mobile,
			String code, String type) {
		post(helper, URLs.VERIFICATION_CODE, "mobile", mobile, "code", code, "type", type);
	}

	/** 未登录时取验证码（注册 type "1"，找回登录密码 type "2"） */
	public void sendReVerificationBeforeRequest(NetworkHelper<ResponseBean> helper, Activity activity,
			String is_new, String validate_sign, String mobile, String type, String img_code, String img_key) {
		post(helper, URLs.GET_VERIFICATION_CODE, "is_new", is_new, "validate_sign", validate_sign, "mobile", mobile,
				"type", type, "img_code", img_code, "img_key", img_key);
	}

	/** 微信登录后绑定手机号取验证码 */
	public void sendGetVerificationRequest(NetworkHelper<ResponseBean> helper, Activity activity, String mobile) {
		post(helper, URLs.GET_VERIFICATION_CODE, "mobile", mobile);
	}

	/** type "2" 找回登录密码走 get_verification_code；已登录的操作（4 绑卡、5 交易密码、6 验证原手机号）走 get_verification_code2 */
	public void sendGetVerificationRequest(NetworkHelper<ResponseBean> helper, Activity activity, String mobile,
			String type) {
		post(helper, "2".equals(type) ? URLs.GET_VERIFICATION_CODE : URLs.GET_VERIFICATION_CODE2, "mobile", mobile,
				"type", type);
	}

	public void sendRegisterRequest(NetworkHelper<ResponseBean> helper, Activity activity, String mobile,
			String code, String nick_name, String password, String reg_type) {
		post(helper, URLs.REGISTER, "mobile", mobile, "code", code, "nick_name", nick_name, "password", password,
				"reg_type", reg_type);
	}

	/** 微信用户绑定手机号：即以微信身份注册 */
	public void sendBindMobileRequest(NetworkHelper<ResponseBean> helper, Activity activity, String mobile,
			String code, String union_id, String access_token, String open_id) {
		post(helper, URLs.REGISTER, "mobile", mobile, "code", code, "union_id", union_id, "access_token",
				access_token, "open_id", open_id);
	}

	public void sendLoginInRequest(Activity activity, NetworkHelper<ResponseBean> helper, String mobile,
			String login_type, String password) {
		post(helper, URLs.LOGIN_IN, "mobile", mobile, "login_type", login_type, "password", password);
	}

	/** 微信登录 */
	public void sendbindIden(NetworkHelper<ResponseBean> helper, Activity activity, String union_id, String open_id,
			String access_token) {
		post(helper, URLs.LOGIN_IN, "union_id", union_id, "open_id", open_id, "access_token",
				access_token);
	}

	public void sendLoginOutRequest(Activity activity, NetworkHelper<ResponseBean> helper) {
		post(helper, URLs.LOGIN_OUT);
	}

	public void sendForgetPasswordRequest(Activity activity, NetworkHelper<ResponseBean> helper, String code,
			String password, String password_again, String mobile) {
		post(helper, URLs.FORGET_PASSWORD, "code", code, "password", password, "password_again", password_again,
				"mobile", mobile);
	}

	public void sendBindDeviceTokenRequest(Activity activity, NetworkHelper<ResponseBean> helper,
			String device_token) {
		post(helper, URLs.LOOP_BIND_DEVICE_TOKEN, "device_token", device_token);
	}

	public void sendWeChatToken(NetworkHelper<ResponseBean> helper, String code) {
		helper.sendGetRequest(URLs.WECHAT_TOKEN,
				"appid=" + SystemParams.WECHAT_APPID + "&code=" + code + "&grant_type=authorization_code");
	}

	public void sendWeChatUserInfo(NetworkHelper<ResponseBean> helper, String access_token, String openid) {
		helper.sendGetRequest(URLs.WECHAT_USERINFO, "access_token=" + access_token + "&openid=" + openid);
	}

	// 交易密码

	public void sendCreatePayPasswordRequest(NetworkHelper<ResponseBean> helper, Activity activity, String pay_pwd,
			String pay_pwd_again) {
		post(helper, URLs.CREATE_PAY_PASSWORD, "pay_pwd", pay_pwd, "pay_pwd_again", pay_pwd_again);
	}

	public void sendModifyPayPasswordRequest(NetworkHelper<ResponseBean> helper, Activity activity, String pay_pwd,
			String sign) {
		post(helper, URLs.MODIFY_PAY_PASSWORD, "pay_pwd", pay_pwd, "sign", sign);
	}

	public void sendForgetPayPasswordRequest(NetworkHelper<ResponseBean> helper, Activity activity, String pay_pwd,
			String sign) {
		post(helper, URLs.FORGET_PAY_PASSWORD, "pay_pwd", pay_pwd, "sign", sign);
	}

	/** 验证交易密码（type "2"），应答 data.result 为修改交易密码用的签名 */
	public void sendVerifityPayPasswordRequest(NetworkHelper<ResponseBean> helper, Activity activity, String pay_pwd,
			String type) {
		post(helper, URLs.VERIFITY_PAY_PASSWORD, "pay_pwd", pay_pwd, "type", type);
	}

	/** 忘记交易密码：以短信验证码和身份证号验证（type "3"） */
	public void sendChangeVerifityPayPasswordRequest(NetworkHelper<ResponseBean> helper, Activity activity,
			String code, String id_card, String type) {
		post(helper, URLs.VERIFITY_PAY_PASSWORD, "code", code, "id_card", id_card, "type", type);
	}

	// 用户信息

	public void sendInitRequest(NetworkHelper<ResponseBean> helper, Activity activity) {
		post(helper, URLs.INIT);
	}

	public void sendMsgCountRequest(Activity activity, NetworkHelper<ResponseBean> helper) {
		post(helper, URLs.GET_UNFINISH_MSG_COUNT);
	}

	public void sendModifyUserRequest(Activity activity, NetworkHelper<ResponseBean> helper, String email_address) {
		post(helper, URLs.MODIFY_USER, "email_address", email_address);
	}

	public void sendSuggestRequest(Activity activity, NetworkHelper<ResponseBean> helper, String content) {
		post(helper, URLs.SUGGEST, "content", content);
	}

	public void sendReviceHeadNick(Context context, NetworkHelper<ResponseBean> helper, String nick_name,
			String head_pic) {
		post(helper, URLs.REVIC_ENICK_HEAD, "nick_name", nick_name, "head_pic", head_pic);
	}

	public void sendUserInfor(Activity activity, NetworkHelper<ResponseBean> helper) {
		post(helper, URLs.USERINFOR);
	}

	public void sendFindPersonalStatictisRequest(NetworkHelper<ResponseBean> helper, Activity activity) {
		post(helper, URLs.FIND_PERSONAL_STATICTIS);
	}

	public void sendFindPersonalProfitsRequest(NetworkHelper<ResponseBean> helper, Activity activity, int page_size,
			int start_row) {
		post(helper, URLs.FIND_PERSONAL_PROFITS, "page_size", s(page_size), "start_row", s(start_row));
	}

	public void sendFindOtherRequest(NetworkHelper<ResponseBean> helper, Activity activity, String other_user_id) {
		post(helper, URLs.FIND_OTHERS_PROFITS, "other_user_id", other_user_id);
	}

	public void OssToken(Context context, NetworkHelper<ResponseBean> helper) {
		post(helper, URLs.OSSTOKEN);
	}

	public void sendBuriedPointRequest(Context context, NetworkHelper<ResponseBean> helper, String point_url) {
		post(helper, URLs.CREATE_BURIED_POINT, "point_url", point_url);
	}

	// 消息

	public void sendMessageRequest(NetworkHelper<ResponseBean> helper, Activity activity, int page_size,
			int start_row, String msg_type, String status) {
		post(helper, URLs.MESSAGE_IOUS, "page_size", s(page_size), "start_row", s(start_row), "msg_type", msg_type,
				"status", status);
	}

	public void sendModifyMsgRequest(NetworkHelper<ResponseBean> helper, Activity activity, String msg_type) {
		post(helper, URLs.MODIFY_MESSAGE, "msg_type", msg_type);
	}

	public void getIsChat(NetworkHelper<ResponseBean> helper, Context context, String to_user_id) {
		post(helper, URLs.IS_CHAT, "to_user_id", to_user_id);
	}

	// 好友

	public void sendFriendListRequest(Activity activity, NetworkHelper<ResponseBean> helper, boolean showProgress) {
		page(activity, showProgress);
		post(helper, URLs.LIST_FRIEND);
	}

	public void sendNewFriendRequest(Activity activity, NetworkHelper<ResponseBean> helper) {
		post(helper, URLs.LIST_NEW_FRIEND);
	}

	public void sendListAddrBookFriendRequest(Activity activity, NetworkHelper<ResponseBean> helper, String type) {
		post(helper, URLs.LIST_ADDR_BOOK_FRIEND, "type", type);
	}

	public void sendFindSearchFreindsRequest(Activity activity, NetworkHelper<ResponseBean> helper, String mobile) {
		post(helper, URLs.FIND_SEARCH_FREINDS, "mobile", mobile);
	}

	/** opt：0 加好友，1 接受，3 删除好友，4 删除好友请求 */
	public void sendFriendOptRequest(Context context, NetworkHelper<ResponseBean> helper, String friend_user_id,
			String opt, String type, String record_id) {
		post(helper, URLs.FRIEND_OPT, "friend_user_id", friend_user_id, "opt", opt, "type", type, "record_id",
				record_id);
	}

	// 首页、发现

	public void sendGetBannersRequest(NetworkHelper<ResponseBean> helper, Activity activity) {
		post(helper, URLs.FIND_BANNERS);
	}

	public void sendLoanPlatform(Activity activity, NetworkHelper<ResponseBean> helper, int start_row,
			int page_size) {
		post(helper, URLs.LOANCOMPANYPLATFROMS, "start_row", s(start_row), "page_size", s(page_size));
	}

	public void sendRecommandLoanPlatform(Activity activity, NetworkHelper<ResponseBean> helper, int start_row,
			int page_size, String identity_id) {
		post(helper, URLs.LOANRECOMPANYPLATFROMS, "start_row", s(start_row), "page_size", s(page_size),
				"identity_id", identity_id);
	}

	public void getLoanList(Activity activity, NetworkHelper<ResponseBean> helper) {
		post(helper, URLs.PUBLICNOTICLOAN);
	}

	public void sendFindMenusRequest(Activity activity, NetworkHelper<ResponseBean> helper) {
		post(helper, URLs.FIND_MENUS);
	}

	// 贷款平台申请记录

	public void sendPlanFromApplyRequest(Context context, NetworkHelper<ResponseBean> helper,
			String last_record_id) {
		post(helper, URLs.PLATFROM_DATA, "last_record_id", last_record_id);
	}

	public void sendApplyPlatDetailRequest(Context context, NetworkHelper<ResponseBean> helper, String id) {
		post(helper, URLs.PLAT_DETAIL, "id", id);
	}

	/** status：1、2、3 为申请记录的新状态 */
	public void sendModifyApplyStatusRequest(Context context, NetworkHelper<ResponseBean> helper, String status,
			String id) {
		post(helper, URLs.MODIFY_STATUS, "status", status, "id", id);
	}

	// 借条

	public void sendCreateNolenderRequest(Activity activity, NetworkHelper<ResponseBean> helper, String money,
			String reason, int days, String interest, String red_envelope_money) {
		post(helper, URLs.CREATE_NOLENDER, "money", money, "reason", reason, "days", s(days), "interest", interest,
				"red_envelope_money", red_envelope_money);
	}

	public void sendFindIouListPagerequest(Activity activity, NetworkHelper<ResponseBean> helper, int type,
			int start_row, int page_size, boolean showProgress) {
		page(activity, showProgress);
		post(helper, URLs.FIND_IOU_LIST_PAGE, "type", s(type), "start_row", s(start_row), "page_size",
				s(page_size));
	}

	public void sendGetIousDetailRequest(NetworkHelper<ResponseBean> helper, String iou_id, String create_user_id,
			Activity activity) {
		post(helper, URLs.GET_IOUS_DETAIL, "iou_id", iou_id, "create_user_id", create_user_id);
	}

	public void sendCreateAddLenderRequest(Activity activity, NetworkHelper<ResponseBean> helper, String name,
			String mobile, String lender_user_id, String iou_id, String pay_pwd) {
		post(helper, URLs.CREATE_ADD_LENDER, "name", name, "mobile", mobile, "lender_user_id", lender_user_id,
				"iou_id", iou_id, "pay_pwd", pay_pwd);
	}

	/** process：2 同意，3 撤销（需交易密码） */
	public void sendModfiyIouProcess2Request(Activity activity, NetworkHelper<ResponseBean> helper, String iou_id,
			String create_user_id, String process, String pay_pwd) {
		post(helper, URLs.MODFIY_IOU_PROCESS, "iou_id", iou_id, "create_user_id", create_user_id, "process",
				process, "pay_pwd", pay_pwd);
	}

	public void sendModifyWastePaperBasketRequest(Activity activity, NetworkHelper<ResponseBean> helper,
			String iou_id, String create_user_id) {
		post(helper, URLs.MODIFY_WASTE_PAPER_BASKET, "iou_id", iou_id, "create_user_id", create_user_id);
	}

	public void sendFindWasteIousRequest(NetworkHelper<ResponseBean> helper, Activity activity, int start_row,
			int page_size, boolean showProgress) {
		page(activity, showProgress);
		post(helper, URLs.FIND_WASTE, "start_row", s(start_row), "page_size", s(page_size));
	}

	public void sendRemoveRequest(NetworkHelper<ResponseBean> helper, Activity activity, String iou_id,
			String create_user_id) {
		post(helper, URLs.REMOVE_IOU, "iou_id", iou_id, "create_user_id", create_user_id);
	}

	public void sendTurnStagesDetailRequest(NetworkHelper<ResponseBean> helper, Activity activity, String iou_id,
			String create_user_id) {
		post(helper, URLs.TURN_STAGES_DETAIL, "iou_id", iou_id, "create_user_id", create_user_id);
	}

	// 公开借条、借款广场

	public void sendPublicConfigRequest(NetworkHelper<ResponseBean> helper, Activity activity) {
		post(helper, URLs.PUBLIC_CONFIG);
	}

	public void sendJudgeAuthPay(Context context, NetworkHelper<ResponseBean> helper) {
		post(helper, URLs.JUDGE_AUTH_WAY);
	}

	public void sendCreatePublicIourRequest(Activity activity, NetworkHelper<ResponseBean> helper,
			String purpose_code, String money, String time_limit, String province, String city, String district,
			String purpose_desc) {
		post(helper, URLs.CREATE_PUBLIC_NOLENDER, "purpose_code", purpose_code, "money", money, "time_limit",
				time_limit, "province", province, "city", city, "district", district, "purpose_desc", purpose_desc);
	}

	/** type：0 最新发布，1 我的 */
	public void sendPublicIousRequest(NetworkHelper<ResponseBean> helper, Activity activity, int page_size,
			int start_row, int type, String last_record_id, String address) {
		post(helper, URLs.PUBLIC_ORDERS, "page_size", s(page_size), "start_row", s(start_row), "type", s(type),
				"last_record_id", last_record_id, "address", address);
	}

	public void sendFindLoanOrderCollectionRequest(NetworkHelper<ResponseBean> helper, Activity activity,
			int page_size, int start_row) {
		post(helper, URLs.FIND_LOAN_ORDER_COLLECTION, "page_size", s(page_size), "start_row", s(start_row));
	}

	public void sendGetLoanOrderDetailRequest(NetworkHelper<ResponseBean> helper, Activity activity, String id) {
		post(helper, URLs.GET_LOAN_ORDER_DETAIL, "id", id);
	}

	public void sendGetManageCollectRequest(NetworkHelper<ResponseBean> helper, Activity activity, String id) {
		post(helper, URLs.GET_MANAGE_COLLECT, "id", id);
	}

	public void sendCancelLoanOrderRequest(NetworkHelper<ResponseBean> helper, Activity activity, String id) {
		post(helper, URLs.CANCEL_LOAN_ORDER, "id", id);
	}

	public void sendGetPublicIousDetailRequest(NetworkHelper<ResponseBean> helper, String iou_id, Activity activity) {
		post(helper, URLs.GET_PUBLIC_IOUS_DETAIL, "iou_id", iou_id);
	}

	public void sendGetPresentConfig(Activity activity, NetworkHelper<ResponseBean> helper) {
		post(helper, URLs.GET_PRESENT_CONFIG);
	}

	/** up_down：上架或下架 */
	public void sendPublicIouModifyUpDownRequest(NetworkHelper<ResponseBean> helper, String iou_id,
			String create_user_id, int pres_code, int up_down, Activity activity) {
		post(helper, URLs.PUBLIC_IOUS_MODIFY_UP_DOWN, "iou_id", iou_id, "create_user_id", create_user_id,
				"pres_code", s(pres_code), "up_down", s(up_down));
	}

	public void sendGetPublicIouReportOptions(NetworkHelper<ResponseBean> helper, Activity activity) {
		post(helper, URLs.GET_PUBLIC_IOUS_REPORT_OPTIONS);
	}

	public void sendPublicIouReport(NetworkHelper<ResponseBean> helper, String report_user_id, String iou_id,
			String report_type, String detail, Activity activity) {
		post(helper, URLs.PUBLIC_IOUS_REPORT, "report_user_id", report_user_id, "iou_id", iou_id, "report_type",
				report_type, "detail", detail);
	}

	// 账单

	/** bill_type：2 待还，3 已付，4 已收 */
	public void sendFindBillsPagerequest(Activity activity, NetworkHelper<ResponseBean> helper, int bill_type,
			int start_row, int page_size, boolean showProgress) {
		page(activity, showProgress);
		post(helper, URLs.FIND_BILLS, "bill_type", s(bill_type), "start_row", s(start_row), "page_size",
				s(page_size));
	}

	public void sendBillGetDetailRequest(NetworkHelper<ResponseBean> helper, Activity activity, String bill_id,
			String iou_id, String iou_create_user_id) {
		post(helper, URLs.BILL_GET_DETAIL, "bill_id", bill_id, "iou_id", iou_id, "iou_create_user_id",
				iou_create_user_id);
	}

	// 银行卡

	public void sendBankListRequest(NetworkHelper<ResponseBean> helper, Activity activity) {
		post(helper, URLs.FIND_BANK_CARDS);
	}

	public void sendSupportBankListRequest(NetworkHelper<ResponseBean> helper, Activity activity) {
		post(helper, URLs.FIND_SUPPORT_BANK);
	}

	public void sendCreateBank(NetworkHelper<ResponseBean> helper, Activity activity, String validate_sign,
			String code, String change_mobile, BankResponse bank) {
		post(helper, URLs.CREATE_BANK, "validate_sign", validate_sign, "code", code, "change_mobile", change_mobile,
				"bank_card", bank.bank_card, "bank_card_mobile", bank.bank_card_mobile, "bank_card_name",
				bank.bank_card_name, "belong_bank_name", bank.belong_bank_name, "bank_code", bank.bank_code,
				"bank_type", bank.bank_type, "id_card", bank.id_card, "id_card_name", bank.id_card_name);
	}

	public void sendModifyDefaultBankCardRequest(NetworkHelper<ResponseBean> helper, Activity activity,
			String bank_id, String bank_card) {
		post(helper, URLs.MODIFY_DEFAULT_BANK_CARD, "bank_id", bank_id, "bank_card", bank_card);
	}

	public void sendDeleteBankRequest(NetworkHelper<ResponseBean> helper, Activity activity, String bank_id,
			String bank_card, String pay_pwd) {
		post(helper, URLs.REMOVE_BANK, "bank_id", bank_id, "bank_card", bank_card, "pay_pwd", pay_pwd);
	}

	// 支付、转账、余额、红包

	/** operate_type：10 红包，11 感恩红包，13 还款… */
	public void sendFindSuppPaymentsRequest(Activity activity, NetworkHelper<ResponseBean> helper, String p_iou_id,
			String bill_id, String c_iou_id, String operate_type) {
		post(helper, URLs.FIND_SUPP_PAYMENTS, "p_iou_id", p_iou_id, "bill_id", bill_id, "c_iou_id", c_iou_id,
				"operate_type", operate_type);
	}

	public void sendGetTransferCodeRequest(Activity activity, NetworkHelper<ResponseBean> helper,
			String transfer_money, String bank_id, String bank_card, String payment_code, String transfer_number,
			String p_iou_id, String bill_id, String c_iou_id, String operate_type) {
		post(helper, URLs.GET_TRANSFER_CODE, "transfer_money", transfer_money, "bank_id", bank_id, "bank_card",
				bank_card, "payment_code", payment_code, "transfer_number", transfer_number, "p_iou_id", p_iou_id,
				"bill_id", bill_id, "c_iou_id", c_iou_id, "operate_type", operate_type);
	}

	public void sendIouTransferRequest(Activity activity, NetworkHelper<ResponseBean> helper, String bank_id,
			String bank_card, String bank_card_name, String transfer_money, String operate_type, String p_iou_id,
			String bill_id, String c_iou_id, String verify_code, String pay_pwd, String payment_code,
			String transfer_number, String envelope_serial_number, String file_type, String file_data,
			String file_name) {
		post(helper, URLs.IOU_TRANSFER, "bank_id", bank_id, "bank_card", bank_card, "bank_card_name",
				bank_card_name, "transfer_money", transfer_money, "operate_type", operate_type, "p_iou_id", p_iou_id,
				"bill_id", bill_id, "c_iou_id", c_iou_id, "verify_code", verify_code, "pay_pwd", pay_pwd,
				"payment_code", payment_code, "transfer_number", transfer_number, "envelope_serial_number",
				envelope_serial_number, "file_type", file_type, "file_data", file_data, "file_name", file_name);
	}

	public void sendTransferCertificateRequest(NetworkHelper<ResponseBean> helper, String bill_id, String p_iou_id,
			String payment_code, Activity activity) {
		post(helper, URLs.TRANSFER_CERTIFICATE, "bill_id", bill_id, "p_iou_id", p_iou_id, "payment_code",
				payment_code);
	}

	public void sendCreateTransferThirdRequest(Activity activity, NetworkHelper<ResponseBean> helper,
			String bank_card, String name, String third_order_id, String third_local_id, String platform_type,
			String id, String operate_type, String pay_pwd) {
		post(helper, URLs.CREATE_TRANSFER_THIRD, "bank_card", bank_card, "name", name, "third_order_id",
				third_order_id, "third_local_id", third_local_id, "platform_type", platform_type, "id", id,
				"operate_type", operate_type, "pay_pwd", pay_pwd);
	}

	public void sendGetBalanceRequest(Activity activity, NetworkHelper<ResponseBean> helper) {
		post(helper, URLs.GET_BALANCE);
	}

	public void sendGetCashOutEntranceRequest(Activity activity, NetworkHelper<ResponseBean> helper) {
		post(helper, URLs.GET_CASH_OUT_ENTRANCE);
	}

	public void sendCreateCashOutRequest(Activity activity, NetworkHelper<ResponseBean> helper, String bank_card_id,
			String bank_card, String money, String pay_pwd) {
		post(helper, URLs.CREATE_CASH_OUT, "bank_card_id", bank_card_id, "bank_card", bank_card, "money", money,
				"pay_pwd", pay_pwd);
	}

	public void sendCreateCashEnvelopeConfigRequest(Activity activity, NetworkHelper<ResponseBean> helper) {
		post(helper, URLs.CREATE_CASHENVELOPE_CONFIG);
	}

	public void sendCreateDecutRequest(NetworkHelper<ResponseBean> helper, Activity activity, String random_key,
			String money, String to_user_id, String bank_id, String bank_card, String memo, String payment_code,
			String operate_type, String pay_pwd) {
		post(helper, URLs.CREATE_DEDUCT, "random_key", random_key, "money", money, "to_user_id", to_user_id,
				"bank_id", bank_id, "bank_card", bank_card, "memo", memo, "payment_code", payment_code,
				"operate_type", operate_type, "pay_pwd", pay_pwd);
	}

	public void sendCreateRedPackDeductRequest(Activity activity, NetworkHelper<ResponseBean> helper, String iou_id,
			String bank_id, String bank_card, String money, String pay_pwd, String payment_code,
			String operate_type) {
		post(helper, URLs.CREATE_REDPACK_DEDUCT, "iou_id", iou_id, "bank_id", bank_id, "bank_card", bank_card,
				"money", money, "pay_pwd", pay_pwd, "payment_code", payment_code, "operate_type", operate_type);
	}

	public void sendFindTransfersRequest(Activity activity, NetworkHelper<ResponseBean> helper, int start_row,
			int page_size, String p_iou_id, String c_iou_id, String bill_id, String operate_type,
			boolean showProgress) {
		page(activity, showProgress);
		post(helper, URLs.FIND_TRANSFERS, "start_row", s(start_row), "page_size", s(page_size), "p_iou_id",
				p_iou_id, "c_iou_id", c_iou_id, "bill_id", bill_id, "operate_type", operate_type);
	}

	public void sendFindMyselfsRequest(Activity activity, NetworkHelper<ResponseBean> helper, int start_row,
			int page_size, boolean showProgress) {
		page(activity, showProgress);
		post(helper, URLs.FIND_MYSELFS, "start_row", s(start_row), "page_size", s(page_size));
	}

	// 信用资料、芝麻信用

	public void getCreditListRequest(Activity activity, NetworkHelper<ResponseBean> helper) {
		post(helper, URLs.GETUSERCREDIT);
	}

	public void getCreditDetailRequest(Activity activity, NetworkHelper<ResponseBean> helper, String user_id,
			String type) {
		post(helper, URLs.GETUSERCREDITDETAIL, "user_id", user_id, "type", type);
	}

	public void sendCreditImageRequest(Activity activity, NetworkHelper<ResponseBean> helper, String type,
			String value, List<String> img_urls) {
		post(helper, URLs.SENDCREDITIMAGE, "type", type, "value", value, "img_urls", JSON.toJSONString(img_urls));
	}

	public void sendOtherInforDetail(Context context, NetworkHelper<ResponseBean> helper, String user_id) {
		post(helper, URLs.OTHERINFDETAIL, "user_id", user_id);
	}

	public void getCreditZhiMaDetailRequest(Activity activity, NetworkHelper<ResponseBean> helper, String user_id) {
		post(helper, URLs.GETZHIMASCORE, "user_id", user_id);
	}

	public void sendzhiMaCreditImageRequest(Activity activity, NetworkHelper<ResponseBean> helper,
			List<String> img_urls, String score) {
		post(helper, URLs.SENDZHIMACREDITIMAGE, "img_urls", JSON.toJSONString(img_urls), "score", score);
	}

	public void getZhiMaAuthorize(NetworkHelper<ResponseBean> helper, Context context, String payTxId) {
		post(helper, URLs.ZHIMAAU, "payTxId", payTxId);
	}

	public void sendZhiMaCallbackRequest(Activity activity, NetworkHelper<ResponseBean> helper, String params,
			String sign) {
		post(helper, URLs.ZHIMACALLBACK, "params", params, "sign", sign);
	}

	public void sendZhiMaPay(Activity activity, NetworkHelper<ResponseBean> helper, String pay_type) {
		post(helper, URLs.ZHIMAPAY, "pay_type", pay_type);
	}
}
