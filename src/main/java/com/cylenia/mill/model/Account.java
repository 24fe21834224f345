/*
 * Carries user account data (ids, token, contact and verification fields) plus client flags,
 * mostly as plain getters and setters. Because it extends ParamRequest, an Account can be passed
 * wherever that request type is expected. A few accessors normalize values: version is trimmed on
 * read and on write, score reads as "" when unset, and headPic falls back to a default drawable
 * reference that is then stored in the field.
 */
package com.cylenia.mill.model;

import android.text.TextUtils;

import com.cylenia.mill.http.request.model.ParamRequest;

public class Account extends ParamRequest {

	private String userId;
	private String token;
	private String nickname;
	private String realname;
	private String mobile;
	private String headPic;
	/**
	 * Boxed, so it stays null until set, unlike loginType, which reads 0.
	 */
	private Integer identification;
	private String idCard;
	private int loginType;
	private boolean isSaveAddressBook;// 是否已经上存过通讯录
	private boolean isShowGesture;
	/**
	 * getGesture and setGesture hand over this array reference as is, so changes a caller makes to
	 * the returned array show up in this Account.
	 */
	private int[] gesture;
	private String mobileMd5;
	/**
	 * Starts true, so a new Account reports tips as shown until setShowTips(false) is called.
	 */
	private boolean showTips = true;// 是否显示提示
	private String qrCode;
	/**
	 * Starts empty rather than null, so getBanners returns "" until setBanners is called.
	 */
	private String banners = "";
	private String score;
	private String zhima_status;//芝麻信用认证状态
	private String credit_manager_status;
	private String email_address;
	private String qr_code_url;

	public String getCredit_manager_status() {
		return credit_manager_status;
	}

	public void setCredit_manager_status(String credit_manager_status) {
		this.credit_manager_status = credit_manager_status;
	}

	/**
	 * Starts empty so that getVersion can trim without a null check before any setVersion call.
	 */
	private String version="";

	public String getVersion() {
		return version.trim();
	}

	public void setVersion(String version) {
		this.version = version.trim();
	}

	public String getScore() {
		// An unset or null score reads as "", so callers need no null check.
		return score != null ? score : "";
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getZhima_status() {
		return zhima_status;
	}

	public void setZhima_status(String zhima_status) {
		this.zhima_status = zhima_status;
	}

	public String getEmail_address() {
		return email_address;
	}

	public void setEmail_address(String email_address) {
		this.email_address = email_address;
	}

	public String getMobile() {
		return mobile;
	}

	public String getQr_code_url() {
		return qr_code_url;
	}

	public void setQr_code_url(String qr_code_url) {
		this.qr_code_url = qr_code_url;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getHeadPic() {
		// TextUtils.isEmpty treats both null and "" as empty. The default is written into the
		// field, so later calls return it directly and the field no longer reads as empty.
		if (TextUtils.isEmpty(headPic)) {
			// 默认头像资源
			headPic = "drawable://2130838016";
		}
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Integer getIdentification() {
		return identification;
	}

	public void setIdentification(Integer identification) {
		this.identification = identification;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public boolean isSaveAddressBook() {
		return isSaveAddressBook;
	}

	public void setSaveAddressBook(boolean isSaveAddressBook) {
		this.isSaveAddressBook = isSaveAddressBook;
	}

	public boolean isShowGesture() {
		return isShowGesture;
	}

	public void setShowGesture(boolean isShowGesture) {
		this.isShowGesture = isShowGesture;
	}

	public int[] getGesture() {
		return gesture;
	}

	public void setGesture(int[] gesture) {
		this.gesture = gesture;
	}

	public String getMobileMd5() {
		return mobileMd5;
	}

	public void setMobileMd5(String mobileMd5) {
		this.mobileMd5 = mobileMd5;
	}

	public boolean isShowTips() {
		return showTips;
	}

	public void setShowTips(boolean showTips) {
		this.showTips = showTips;
	}

	public String getQrCode() {
		return qrCode;
	}

	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}

	public String getBanners() {
		return banners;
	}

	public void setBanners(String banners) {
		this.banners = banners;
	}
}
