package com.cylenia.mill.http.response.model;

/**
 * The Zhima credit authorization the server prepared: whether it is needed and the SDK arguments.
 */
public class ZhiMaAuthorizeRe {
	public String result;
	public String appId;
	public String scene;
	public String param;
	public String signature;

	public String getResult() {
		return result;
	}

	public String getAppId() {
		return appId;
	}

	public String getScene() {
		return scene;
	}

	public String getParam() {
		return param;
	}

	public String getSignature() {
		return signature;
	}
}
