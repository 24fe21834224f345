package com.cylenia.mill.http.response.model;

/**
 * The order for paying the Zhima credit check: the Alipay order string and its transaction id.
 */
public class ZhiMaPayResult {
	public String result;
	public String data;
	public String payTxId;

	public String getResult() {
		return result;
	}

	public String getData() {
		return data;
	}

	public String getPayTxId() {
		return payTxId;
	}
}
