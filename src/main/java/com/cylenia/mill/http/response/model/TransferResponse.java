/*
 * Describes one repayment record from IousResponse.transaction_list: principal, profit, status,
 * date, id and a result text.
 */
package com.cylenia.mill.http.response.model;

import java.util.Date;

/**
 * <p/>
 * Title:还款记录返回值对象
 * <p/>
 */
public class TransferResponse {

	/**
	 * 本金
	 */
	public double pay_money;

	/**
	 * 收益
	 */
	public double profit;

	/**
	 * 待处理(0)/已完成(1)
	 */
	public Integer progress_status;

	/**
	 * 还款日期
	 */
	public Date pay_date;

	public String id;

	public String pay_result_cont;
}
