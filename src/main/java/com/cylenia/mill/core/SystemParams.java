package com.cylenia.mill.core;

/**
 * 系统常量
 */
public class SystemParams {
	/** 微信开放平台 AppID */
	public static final String WECHAT_APPID = "wx0c1e2d3f4a5b6c7d";

	/** 应答 code：用户不存在（微信登录未绑定手机号） */
	public static final String RESPONSE_NO_USER = "2";
	/** 应答 code：交易密码错误 */
	public static final String RESPONSE_PAY_PASSWORD_ERROR = "3";

	/** 认证状态位，与 Account.identification 按位比较 */
	public static final int AUTHEN_REAL_NAME = 1;
	public static final int AUTHEN_MOBILE = 2;
	public static final int AUTHEN_BANK = 4;
	public static final int AUTHEN_PAY = 8;

	/** 账号在别处登录（聊天连接冲突） */
	public static boolean CONFILC = false;

	/** 意见反馈的缓存名，%s 为用户 id */
	public static final String CACHE_SUGGEST = "cache_suggest_%s";

	/** 客服的聊天账号 */
	public static final String toKefuID1 = "kefu01";
}
