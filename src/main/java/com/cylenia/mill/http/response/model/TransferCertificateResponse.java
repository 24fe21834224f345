/*
 * Holds transfer account details: account, bank, account name, description and a URL.
 */
package com.cylenia.mill.http.response.model;

public class TransferCertificateResponse {
	public String account;
	public String bank;
	public String URL;
	public String account_name;
	public String description;
}
