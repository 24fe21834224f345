package com.cylenia.mill.model;

import java.util.Date;

/**
 * One message of the customer-service chat; isMe tells the user's own lines from the service's.
 */
public class Suggest {
	private String headPic;
	private String content;
	private Date createtime;
	private boolean isMe;

	public Suggest() {
	}

	public Suggest(String headPic, String content, Date createtime, boolean isMe) {
		this.headPic = headPic;
		this.content = content;
		this.createtime = createtime;
		this.isMe = isMe;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}

	public boolean isMe() {
		return isMe;
	}

	public void setMe(boolean isMe) {
		this.isMe = isMe;
	}
}
