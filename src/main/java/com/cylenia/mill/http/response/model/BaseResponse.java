/*
 * Carries the status code and message shared by responses. Code 0 means success.
 */
package com.cylenia.mill.http.response.model;

public class BaseResponse extends Data {
	
	/**
	 * 0:成功
	 */
	public int    code;
	public String message;
	
}
