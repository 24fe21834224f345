/*
 * Holds the account data returned after registration: token, profile, identity, Zhima and mobile
 * fields. It extends ParamRequest, so it also carries every field that type declares.
 */
package com.cylenia.mill.http.response.model;

import com.cylenia.mill.http.request.model.ParamRequest;

/**
 * 注册成功后，后台返回的实体类
 */
public class RegisterResponse extends ParamRequest {
	
	/**
	 * 放款协议
	 */
	public String email_address;
	
	/**
	 * 用户token
	 */
	public String token;
	
	/**
	 * 代表是借款人还是放款人
	 */
	public String style;
	
	/**
	 * 用户的头像
	 */
	public String head_pic;

	/**
	 * 用户名
	 */
	public String nick_name;
	
	/**
	 *  身份证号
	 */
	public String id_card;
	
	/**
	 * 姓名
	 */
	public String id_card_name;
	
	/**
	 * qrcode
	 */
	public String qr_code;

	/**
	 * 0、未审核1、审核已经通过（实名认证）2、审核失败
	 */
	public Integer identification = 0;
	
	/**
	 * user_id is a String here, while BankResponse.user_id is a Long.
	 */
	public String user_id;
	
	/**
	 *（授信中、未办理、待激活、已激活）
	 */
	public String credit_manager_status;
	
	public String mobile;
	
	public String mobile_md5;
	
	public String zhima_score;
	
	public String zhima_status;
	
	/**
	 * 二维码
	 */
	public String qr_code_url;
}
