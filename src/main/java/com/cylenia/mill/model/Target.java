package com.cylenia.mill.model;

/**
 * Where a message leads (its target_url JSON): a web page (url_type 1) or an IOU screen (url_type 2).
 */
public class Target {
	public Integer url_type;
	public String target;
	public int type;
	public String id;
	public String create_user_id;

	public Integer getUrl_type() {
		return url_type;
	}

	public String getTarget() {
		return target;
	}

	public int getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public String getCreate_user_id() {
		return create_user_id;
	}
}
