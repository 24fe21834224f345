package com.cylenia.mill.bean;

import java.io.Serializable;

/**
 * 银行卡以及绑卡跳转的url
 */
public class NewBankBean implements Serializable {

	/**
	 * The serialVersionUID is fixed at 1; changing it makes data serialized under the old value
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 用户的银行id
	 */
	private String id;

	/**
	 * 银行卡号
	 */
	private String bank_card;

	/**
	 * 银行卡所属持卡人
	 */
	private String bank_card_name;

	/**
	 * 银行卡图标的url拼接
	 */
	private String bank_logo;

	/**
	 * 银行卡预留的手机号
	 */
	private String bank_mobile;

	/**
	 * 银行所属人
	 */
	private String belong_bank_name;

	/**
	 * 支持转账的金额
	 */
	private String supp_transfer;
	/**
	 * 设置的最大金额
	 */
	private String max_money;
	/**
	 * 是否绑定第三方银行
	 */
	private String bind_third_bank;

	/**
	 * The address to open when binding a third-party bank.
	 */
	private String bind_third_bank_url;

	public String getBind_third_bank_url() {
		return bind_third_bank_url;
	}

	public void setBind_third_bank_url(String bind_third_bank_url) {
		this.bind_third_bank_url = bind_third_bank_url;
	}

	public String getBind_third_bank() {
		return bind_third_bank;
	}

	public void setBind_third_bank(String bind_third_bank) {
		this.bind_third_bank = bind_third_bank;
	}

	public String getBank_card() {
		return bank_card;
	}

	public void setBank_card(String bank_card) {
		this.bank_card = bank_card;
	}

	public String getBank_card_name() {
		return bank_card_name;
	}

	public void setBank_card_name(String bank_card_name) {
		this.bank_card_name = bank_card_name;
	}

	public String getBank_logo() {
		return bank_logo;
	}

	public void setBank_logo(String bank_logo) {
		this.bank_logo = bank_logo;
	}

	public String getBelong_bank_name() {
		return belong_bank_name;
	}

	public void setBelong_bank_name(String belong_bank_name) {
		this.belong_bank_name = belong_bank_name;
	}

	public String getSupp_transfer() {
		return supp_transfer;
	}

	public void setSupp_transfer(String supp_transfer) {
		this.supp_transfer = supp_transfer;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMax_money() {
		return max_money;
	}

	public void setMax_money(String max_money) {
		this.max_money = max_money;
	}

	public String getBank_mobile() {
		return bank_mobile;
	}

	public void setBank_mobile(String bank_mobile) {
		this.bank_mobile = bank_mobile;
	}
}
