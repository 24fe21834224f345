/*
 * Holds one IOU record used by both borrower and lender views: amount, status, interest, each
 * party's contact and identity data, the key dates, sharing data and the repayment records. Most
 * dates are Date objects, but s_create_time carries a string form next to create_time.
 */
package com.cylenia.mill.http.response.model;

import java.util.Date;

/**
 * 借款、放款人共用的实体类
 */
public class IousResponse {
	public Date process_pay_time;

	/**
	 * The id is a String here, unlike the Long ids in BankResponse and MessageResponse.
	 */
	public String id;

	/**
	 * 事件发生时间
	 */
	public Date process_receive_time;

	public String reason;

	/**
	 * 借款金额
	 */
	public Double money;

	/**
	 * 状态码(小于3就是待放款) 0：申请中（待审核）1：审核通过（待放款）2：审核未通过 3：待还款（已放款）4:催款中，5：还款 中（这个是锁状态） 6：已还款（已完成）7：已过期（已关闭）
	 */
	public Integer progress_status;

	/**
	 * 是否是放款人,1是
	 */
	public int is_lender;

	/**
	 * 放款人id
	 */
	public String lender_user_id;

	/**
	 * 收益
	 */
	public Double profit_percent;

	/**
	 * 借款人的id
	 */
	public String borrower_user_id;
	/**
	 * 收益类型  '1:日益', '2:月益', '3年益'
	 */
	public Integer profit_type;

	/**
	 * 借款时间
	 */
	public Date process_filing_time;

	/**
	 * 借款人电话
	 */
	public String borrower_mobile;

	/**
	 * 借款人头像
	 */
	public String borrower_pic;

	/**
	 * 放款人电话
	 */
	public String lender_mobile;

	/**
	 * 借款人姓名
	 */
	public String borrower_card_name;

	/**
	 * 放款人姓名
	 */
	public String lender_card_name;

	/**
	 * 借款人杠杆值
	 */
	public String borrower_credit;

	/**
	 * 放款人杠杆值
	 */
	public String lender_credit;

	/**
	 * 展示在借条上面的图片
	 */
	public String place;

	/**
	 * 放款人头像
	 */
	public String lender_pic;

	/**
	 * 借款人id
	 */
	public String create_user_id;

	public String borrower_huabei;

	/**
	 * 开始放款时间
	 */
	public Date start_pay_time;

	/**
	 * 还款过期时间
	 */
	public Date end_pay_time;

	/**
	 * 每月多少号还款
	 */
	public Integer pay_type;

	/**
	 * 距离本期应还款时间(负数表示已过时间)
	 */
	public Integer distance_curr_pay_day;

	/**
	 * 借款时间(yyyy-MM-dd)
	 */
	public Date create_time;

	/**
	 * String counterpart of create_time, carried apart from the Date field.
	 */
	public String s_create_time;

	/**
	 * 本月预计还款(本月共还几期)
	 */
	public Double curr_month_pay;

	/**
	 * The lender's identification status as an Integer. PersonalStatictisResponse holds
	 * identification as a String.
	 */
	public Integer lender_identification;

	public Integer borrower_identification;

	/**
	 * 是否已上报 0:表示否,1:表示是
	 */
	public String is_reported;

	/**
	 * 已经还了钱
	 */
	public Integer is_paid;

	/**
	 * 借条是否过期
	 */
	public String is_expired;

	/**
	 * 分享时候的连接
	 */
	public String share_url;

	/**
	 * 分享里面的数据
	 */
	public String share_content;

	/**
	 * 多少天
	 */
	public Integer expire_days;

	/**
	 * Repayment records for this IOU. Each TransferResponse carries principal, profit, a pending
	 * or done status and a date.
	 */
	public TransferResponse[] transaction_list;
	/**
	 * Yearly profit as a string, kept apart from the numeric profit_percent and profit_type.
	 */
	public String            year_profit;
	/**
	 * 花呗额度
	 */
	public String            cash_envelope_money;
	
	public String            serial_num;
	
	/**
	 * 证明，用JSON格式
	 */
	public String            protocol_info;
	
	/**
	 * 0：非p2p借条，1:p2p借条
	 */
	public int            type;
}
