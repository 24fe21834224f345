/*
 * Holds the current user's profile as public strings: nickname, identity card data, avatar, last
 * login time, QR code and verification and credit status.
 */
package com.cylenia.mill.http.response.model;

/**
 * 获取用户的实体类
 */
public class GetUserInfoResponse{
	
	/**
	 * 昵称
	 */
	public String nick_name;
	
	/**
	 * 身份证号
	 */
	public String id_card;
	
	/**
	 * 身份证姓名
	 */
	public String id_card_name;
	
	/**
	 * 个人中心右上方的用户自己的头像
	 */
	public String head_pic;

	/**
	 * 上次登录时间  格式：yyyy-MM-dd HH:mm:ss
	 */
	public String last_login_time;
	/**
	 * 二维码
	 */
	public String qr_code;
	/**
	 * 0、未审核1、审核已经通过（实名认证）2、审核失败
	 */
	public String indentification;
	/**
	 * （授信中、未办理、待激活、已激活）
	 */
	public String credit_manager_status;

	/**
	 * Builds a readable string by concatenating all eight fields. Null fields appear as the text
	 * null, and id_card and id_card_name appear in full.
	 */
	@Override
	public String toString() {
		return "GetUserInfoResponse [nick_name=" + nick_name + ", id_card="
				+ id_card + ", id_card_name=" + id_card_name + ", head_pic="
				+ head_pic + ", last_login_time=" + last_login_time
				+ ", qr_code=" + qr_code + ", indentification=" + indentification
				+ ", credit_manager_status=" + credit_manager_status + "]";
	}
	
	
}
