package com.cylenia.mill.http.response.model;

/**
 * One line of the home page's notice board: who borrowed how much on which platform.
 */
public class UserLoanNotice {
	public String phone;
	public String platform;
	public String amount;

	public String getPhone() {
		return phone;
	}

	public String getPlatform() {
		return platform;
	}

	public String getAmount() {
		return amount;
	}
}
