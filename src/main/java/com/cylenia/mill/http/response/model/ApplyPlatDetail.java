package com.cylenia.mill.http.response.model;

/**
 * One loan-platform application of the user: the platform, when it was made and its status
 * (1 申请中, 2 已到账, 3 未通过).
 */
public class ApplyPlatDetail {
	public String id;
	public String name;
	public String logo_url;
	public String create_time;
	public String apply_status;
	public String tel;
	public String url;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLogo_url() {
		return logo_url;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getApply_status() {
		return apply_status;
	}

	public String getTel() {
		return tel;
	}

	public String getUrl() {
		return url;
	}
}
