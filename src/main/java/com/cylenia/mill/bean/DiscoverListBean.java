package com.cylenia.mill.bean;

/**
 * One entry of the discover menu list.
 */
public class DiscoverListBean {
	public String name;
	public String icon_url;
	public String target_url;

	public String getName() {
		return name;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public String getTarget_url() {
		return target_url;
	}
}
