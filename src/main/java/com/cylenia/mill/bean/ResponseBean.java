package com.cylenia.mill.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器的一次应答：{"code":"1","message":"...","data":{...}}。data 以 JSON 文本交给界面。
 * 没有 code 的应答（微信开放平台的接口）整体作为 data。
 */
public class ResponseBean {
	private String code;
	private String message;
	private String data;

	public static ResponseBean parse(String body) throws JSONException {
		JSONObject json = new JSONObject(body);
		ResponseBean bean = new ResponseBean();
		if (json.has("code")) {
			bean.code = json.getString("code");
			bean.message = json.optString("message");
			Object data = json.opt("data");
			bean.data = data == null || data == JSONObject.NULL ? "{}" : data.toString();
		} else {
			bean.code = "1";
			bean.data = body;
		}
		return bean;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getData() {
		return data;
	}
}
