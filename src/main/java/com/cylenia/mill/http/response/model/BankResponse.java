/*
 * Holds one bank card record from the server as public fields named in snake_case. Every field
 * except isSelect mirrors response data; isSelect is local selection state.
 */
package com.cylenia.mill.http.response.model;

/**
 * 银行卡里面的实体类
 */
public class BankResponse {
	public Long   id;

	/**
	 * 银行卡对应的用户id
	 */
	public Long   bank_user_id;

	/**
	 * A separate Long from bank_user_id, so the card's own user id and the account's user id can
	 * differ.
	 */
	public Long   user_id;

	/**
	 * 银行卡对应的开户名字
	 */
	public String bank_card_name;

	/**
	 * 银行卡对应的银行号
	 */
	public String bank_card;

	/**
	 * 银行类型
	 */
	public String bank_type;

	/**
	 * 1表示借款人，2表示放款人(现在只有借款人)
	 */
	public Integer status;

	/**
	 * 银行名字
	 */
	public String   belong_bank_name;

	/**
	 * 是否是默认银行卡，0,不默认 1,默认
	 */
	public Integer is_default;

	/**
	 * 别人给你转账的金额上限的数字
	 */
	public Integer max_money;

	/**
	 * 银行卡对应的身份证号码
	 */
	public String  id_card;

	/**
	 * 银行卡对应的身份证名字
	 */
	public String  id_card_name;

	/**
	 * 银行卡对应的银行预留手机号
	 */
	public String bank_card_mobile;

	/**
	 * 银行修改后的手机号
	 */
	public String change_mobile;

	/**
	 * 此卡是否已经认证
	 */
	public Integer authen_by_pay;
	
	/**
	 * 是否首次绑定，0表示是，1,2表示不是
	 */
	public Integer first_bind_bank_card;
	public String bank_code;
	public String bank_logo;
	/**
	 * Local selection flag. It starts false in each new instance and is not among the snake_case
	 * server fields.
	 */
	public boolean isSelect = false;
}
