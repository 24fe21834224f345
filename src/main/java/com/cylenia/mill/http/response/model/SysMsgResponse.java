package com.cylenia.mill.http.response.model;

import java.util.Map;

/**
 * One system notice of the little-helper list. msgLinkType tells how it shows (text or banner),
 * msgLinkEvent which screen a tap opens, with eventVars as that screen's arguments.
 */
public class SysMsgResponse {
	public String title;
	public String content;
	public String createTime;
	public String bannerPic;
	public String linkUrl;
	public Integer msgLinkType;
	public Integer msgLinkEvent;
	public Map<String, Object> eventVars;
	public int flag;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getBannerPic() {
		return bannerPic;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public Integer getMsgLinkType() {
		return msgLinkType;
	}

	public Integer getMsgLinkEvent() {
		return msgLinkEvent;
	}

	public Map<String, Object> getEventVars() {
		return eventVars;
	}

	public int getFlag() {
		return flag;
	}
}
