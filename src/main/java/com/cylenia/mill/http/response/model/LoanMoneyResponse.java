package com.cylenia.mill.http.response.model;

/**
 * One loan amount offered when creating a public IOU: its label and code.
 */
public class LoanMoneyResponse {
	public String name;

	public String code;

}
