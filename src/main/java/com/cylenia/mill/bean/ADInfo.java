package com.cylenia.mill.bean;

/**
 * One home-page banner: its picture and the page a tap opens.
 */
public class ADInfo {
	public String id;
	public String pic_url;
	public String target_url;

	public String getId() {
		return id;
	}

	public String getPic_url() {
		return pic_url;
	}

	public String getTarget_url() {
		return target_url;
	}
}
