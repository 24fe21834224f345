package com.cylenia.mill.bean;

/**
 * One payment way offered for a transfer (bank card, balance or web payment).
 */
public class PayDetailBean {
	public String payment_code;
	public String payment_name;
	public String payment_desc;
	public String payment_logo;
	public String payment_url;
	public String payment_way;//1 网页支付
	public String redirect_url;
	public String bank_card;
	public String bank_card_id;
	public String belong_bank_name;
	public String bind_third_bank;//0为未绑定,1为已绑定
	public String bind_third_bank_url;
	public boolean check;

	public String getPayment_code() {
		return payment_code;
	}

	public String getPayment_name() {
		return payment_name;
	}

	public String getPayment_desc() {
		return payment_desc;
	}

	public String getPayment_logo() {
		return payment_logo;
	}

	public String getPayment_url() {
		return payment_url;
	}

	public String getPayment_way() {
		return payment_way;
	}

	public String getRedirect_url() {
		return redirect_url;
	}

	public String getBank_card() {
		return bank_card;
	}

	public String getBank_card_id() {
		return bank_card_id;
	}

	public String getBelong_bank_name() {
		return belong_bank_name;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
