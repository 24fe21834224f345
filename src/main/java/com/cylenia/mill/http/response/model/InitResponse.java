package com.cylenia.mill.http.response.model;

/**
 * 初始化接口返回的类
 */
public class InitResponse {
	/**
	 * 是否开启邀请P2P借款免审
	 */
	public int open_iou_p2p_borrower;

	/**
	 * 邀请P2P借款免审帮助信息链接
	 */
	public String open_iou_p2p_borrower_hint;

	/**
	 * 最小版本号
	 */
	public String a_min_ver;

	/**
	 * 考虑整合到一起 体验版的最小版本号
	 */
	public String a_min_ver_beta;
	/**
	 * 考虑整合到一起 最新版本号
	 */
	public String a_latest_ver;
	/**
	 * 考虑整合到一起 最新下载地址
	 */
	public String a_download;
	
	/**
	 * 考虑整合到一起 体验最新版本号
	 */
	public String a_latest_ver_beta;
	/**
	 * 考虑整合到一起 体验最新下载地址
	 */
	public String a_download_beta;

	/**
	 * 用户最高额度
	 */
	public int max_iou_money;

	/**
	 * 用户最低额度
	 */
	public int min_iou_money;

	/**
	 * 预估收益百分比链接
	 */
	public String profit_percent_url;

	/**
	 * 选择借款天数用到的参数
	 */
	public int iou_max_expire_day;

	/**
	 * 原考虑WiFi渠道的最高借款金额
	 */
	public int max_iou_patch_money;

	/**
	 * 考虑WiFi渠道的最高借款利息
	 */
	public double max_iou_patch_profit_percent;

	/**
	 * 普通最高借款利息
	 */
	public double max_iou_profit_percent;

	/**
	 * 芝麻信用功能的控制，返回0或1
	 */
	public String zhima_credit_pay_controller;
	
	

}
