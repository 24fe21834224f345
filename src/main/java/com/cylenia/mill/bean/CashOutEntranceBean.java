package com.cylenia.mill.bean;

/**
 * Data for the cash-out screen; every value is an unparsed string.
 */
public class CashOutEntranceBean {
	public String balance;
	public String belong_bank_name;
	public String bank_card;
	public String bank_card_name;
	public String bank_card_id;
	public String time_limit;
	public String bank_mobile;
	public String max_money;
	public String bank_logo;
}
