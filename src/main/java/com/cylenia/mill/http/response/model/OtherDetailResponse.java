/*
 * Wraps a list of MyInforCreditResponse.InforDetail entries in c_list. The list can be read
 * directly or through the getter and setter.
 */
package com.cylenia.mill.http.response.model;

import java.util.ArrayList;

public class OtherDetailResponse {
	/**
	 * 用户信息
	 */
	public ArrayList<MyInforCreditResponse.InforDetail> c_list;

	public ArrayList<MyInforCreditResponse.InforDetail> getC_list() {
		return c_list;
	}

	/**
	 * Stores the given list reference as is, and null is accepted.
	 */
	public void setC_list(ArrayList<MyInforCreditResponse.InforDetail> c_list) {
		this.c_list = c_list;
	}

}
