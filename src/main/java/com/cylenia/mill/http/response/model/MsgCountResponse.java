/*
 * Summarises three message groups: friend, user and system. Each group has an unread count plus
 * the content, creation time and title of its first message.
 */
package com.cylenia.mill.http.response.model;

/**
 * <p/>
 * Title:统计不同消息列表的实体类
 * <p/>
 */
public class MsgCountResponse {
	public Integer friendMsgUnReadCount;
	public String firstFriendMsgContent;
	/**
	 * The creation time is a String here, not a Date.
	 */
	public String firstFriendMsgCreateTime;
	public String firstFriendMsgTitle;
	
	public Integer userMsgUnReadCount;
	public String firstUserMsgContent;
	public String firstUserMsgCreateTime;
	public String firstUserMsgTitle;
	
	public Integer sysMsgUnReadCount;
	public String firstSysMsgContent;
	public String firstSysMsgCreateTime;
	public String firstSysMsgTitle;

}
