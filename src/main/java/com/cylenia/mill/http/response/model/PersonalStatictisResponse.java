/*
 * Holds a user's profile and lending statistics: lender and borrower counts and sums, total
 * profit, contact details, a friend flag, a style and a credit link.
 */
package com.cylenia.mill.http.response.model;

public class PersonalStatictisResponse {

	public String  id_card;

	public String  id_card_name;

	public Integer lender_times;

	public Double  lender_money;

	public Double  total_profit;

	public Integer borrower_times;

	public Double  borrower_money;

	public String  identification;

	public String  mobile;

	public String  email_address;

	public String  nick_name;

	public String  head_pic;

	/**
	 * The friend flag is a String, not a Boolean.
	 */
	public String is_friend;
	
	public String style;
	
	public String credit_url;

}
