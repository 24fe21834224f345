package com.cylenia.mill.http.response.model;

import java.util.Date;

/**
 * <p/>
 * Title:我的账单返回的实体类
 * <p/>
 */
public class BillResponse {

	/**
	 * Date field; how the server string maps to Date depends on the JSON parser in use.
	 */
	public Date   pay_date;

	/**
	 * 1,放款 2,借款
	 */
	public Integer type;

	/**
	 * 账单总金额
	 */
	public Double  pay_money;

	/**
	 * 账单对象的名字(可能是放款人或者借款人)
	 */
	public String user_name;
	
	/**
	 * 备注
	 */
	public String desc;

	/**
	 * 头像
	 */
	public String head_pic;
	/**
	 * 是否是放款人 0:否 1:是
	 */
	public Integer is_lender;
	/**
	 * 放款人号码
	 */
	public String  lender_mobile;


}
