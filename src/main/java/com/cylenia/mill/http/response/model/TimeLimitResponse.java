package com.cylenia.mill.http.response.model;

/**
 * Loan term option: display name plus a one-letter code.
 */
public class TimeLimitResponse {
	/**
	 *  名字 短期贷(30-60天) 等
	 */
	public String name;

	/**
	 * 短期贷:S 中期贷：M  长期贷：L
	 */
	public String code;

}
