package com.cylenia.mill.bean;

/**
 * One entry of the home page's shortcut grid: icon, title and subtitle.
 */
public class WayFriendBean {
	public int icon;
	public String title;
	public String content;

	public WayFriendBean(int icon, String title, String content) {
		this.icon = icon;
		this.title = title;
		this.content = content;
	}
}
