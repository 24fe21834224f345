package com.cylenia.mill.http.response.model;

import java.util.Date;

/**
 * <p/>
 * Title:消息列表
 * <p/>
 */
public class MessageResponse {
	/**
	 * 消息的代表ID
	 */
	public Long   id;
	/**
	 * 消息开始显示的时间
	 */
	public Date   start_time;
	/**
	 * 消息要结束显示的时间 (需要判断，该消息显示在『所有消息』就行)
	 */
	public Date   update_time;
	
	/**
	 * 消息标题
	 */
	public String nick_name;
	
	/**
	 * 消息类型
	 */
	public String msg_type;

	/**
	 * 消息内容
	 */
	public String content;

	/**
	 * 消息需要跳到的url地址
	 */
	public String target_url;

	/**
	 * 消息第一次消息产生的时间
	 */
	public Date   create_time;

}
