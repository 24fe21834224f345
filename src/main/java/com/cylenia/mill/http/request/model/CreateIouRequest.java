/*
 * Carries the parameters for creating an IOU: lender and borrower name, bank card, user id and
 * mobile number, the amount, reason and type, and repayment, profit and notification settings.
 * ParamRequest.toString turns it into JSON through fastjson, whose keys come from the getter names
 * and so match these field names. Nearly every field is a boxed type that stays null until set,
 * and fastjson by default leaves null fields out of the JSON, so unset options are not sent at
 * all. type is the one primitive field and is always sent, as 0 when never set.
 */
package com.cylenia.mill.http.request.model;

import java.util.Date;

/**
 * 可转换的，新建欠条的参数
 */
public class CreateIouRequest extends ParamRequest{

	/**
	 * The lender fields mirror the borrower fields below; either side may be left null.
	 */
	private String lender_card_name;//出借人-----姓名
	private String lender_bank_card;//出借人-----银行卡号
	private Long lender_user_id;//出借人-----用户ID
	private String lender_mobile;//出借人-----电话号码
	
	private String borrower_bank_card;//借款人-----银行卡号
	private String borrower_card_name;//借款人-----姓名
	private Long borrower_user_id;//借款人-----用户ID
	private String borrower_mobile;//借款人-----电话号码
	
	/**
	 * Whole units only, since it is an Integer.
	 */
	private Integer money;//钱
	private String reason;//出借原因
	/**
	 * Primitive, so it defaults to 0 and always appears in the JSON.
	 */
	private int type;
	
	private Integer expire_days;//过期天数
	/**
	 * fastjson writes a Date as milliseconds since the epoch unless told otherwise.
	 */
	private Date start_pay_time;//开始还款时间
	private Date end_pay_time;//结束还款时间
	private Integer profit_type;//获利方式
	private Integer pay_type;//还款方式
	private Integer notify_type;//提醒方式
	private Integer notify_status;//通知状态
	private Integer progress_status;//进度状态
	/**
	 * Boxed Float, so a null percent is left out rather than sent as 0.
	 */
	private Float profit_percent;
	/**
	 * Kept as text, not a number or Date, so it is sent exactly as set.
	 */
	private String repay_day;//还款日期
	private Integer expire_months;//欠条月份
	private Integer is_curr_start;// 是否立即开始
	private Integer open_msg_notice;// 是否打开短信提醒
	
	
	public String getLender_card_name() {
		return lender_card_name;
	}
	public void setLender_card_name(String lender_card_name) {
		this.lender_card_name = lender_card_name;
	}
	public String getLender_bank_card() {
		return lender_bank_card;
	}
	public void setLender_bank_card(String lender_bank_card) {
		this.lender_bank_card = lender_bank_card;
	}
	public Long getLender_user_id() {
		return lender_user_id;
	}
	public void setLender_user_id(Long lender_user_id) {
		this.lender_user_id = lender_user_id;
	}
	public String getLender_mobile() {
		return lender_mobile;
	}
	public void setLender_mobile(String lender_mobile) {
		this.lender_mobile = lender_mobile;
	}
	
	public String getBorrower_bank_card() {
		return borrower_bank_card;
	}
	public void setBorrower_bank_card(String borrower_bank_card) {
		this.borrower_bank_card = borrower_bank_card;
	}
	public String getBorrower_card_name() {
		return borrower_card_name;
	}
	public void setBorrower_card_name(String borrower_card_name) {
		this.borrower_card_name = borrower_card_name;
	}
	public Long getBorrower_user_id() {
		return borrower_user_id;
	}
	public void setBorrower_user_id(Long borrower_user_id) {
		this.borrower_user_id = borrower_user_id;
	}
	public String getBorrower_mobile() {
		return borrower_mobile;
	}
	public void setBorrower_mobile(String borrower_mobile) {
		this.borrower_mobile = borrower_mobile;
	}
	public Integer getMoney() {
		return money;
	}
	public void setMoney(Integer money) {
		this.money = money;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	/**
	 * Returns the primitive type, never null, unlike the boxed getters.
	 */
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	
	public Integer getExpire_days() {
		return expire_days;
	}
	public void setExpire_days(Integer expire_days) {
		this.expire_days = expire_days;
	}
	
	public Date getStart_pay_time() {
		return start_pay_time;
	}
	public void setStart_pay_time(Date start_pay_time) {
		this.start_pay_time = start_pay_time;
	}
	public Date getEnd_pay_time() {
		return end_pay_time;
	}
	public void setEnd_pay_time(Date end_pay_time) {
		this.end_pay_time = end_pay_time;
	}
	public Integer getProfit_type() {
		return profit_type;
	}
	public void setProfit_type(Integer profit_type) {
		this.profit_type = profit_type;
	}
	public Integer getPay_type() {
		return pay_type;
	}
	public void setPay_type(Integer pay_type) {
		this.pay_type = pay_type;
	}
	public Integer getNotify_type() {
		return notify_type;
	}
	public void setNotify_type(Integer notify_type) {
		this.notify_type = notify_type;
	}
	public Integer getNotify_status() {
		return notify_status;
	}
	public void setNotify_status(Integer notify_status) {
		this.notify_status = notify_status;
	}
	public Integer getProgress_status() {
		return progress_status;
	}
	public void setProgress_status(Integer progress_status) {
		this.progress_status = progress_status;
	}
	public Float getProfit_percent() {
		return profit_percent;
	}
	public void setProfit_percent(Float profit_percent) {
		this.profit_percent = profit_percent;
	}
	public String getRepay_day() {
		return repay_day;
	}
	public void setRepay_day(String repay_day) {
		this.repay_day = repay_day;
	}
	public Integer getExpire_months() {
		return expire_months;
	}
	public void setExpire_months(Integer expire_months) {
		this.expire_months = expire_months;
	}
	public Integer getIs_curr_start() {
		return is_curr_start;
	}
	public void setIs_curr_start(Integer is_curr_start) {
		this.is_curr_start = is_curr_start;
	}
	public Integer getOpen_msg_notice() {
		return open_msg_notice;
	}
	public void setOpen_msg_notice(Integer open_msg_notice) {
		this.open_msg_notice = open_msg_notice;
	}
	
}
