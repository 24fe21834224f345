package com.cylenia.mill.http.response.model;

/**
 * type selects where the tip shows, per the comment on type.
 */
public class TipsResponse {

	/**
	 * id
	 */
	public Integer id;

	/**
	 * 标签类型 1 广告栏，2 消息条， 3截屏分享
	 */
	public Integer type;

	public String  target_url;
	public String  content;
	public String  pic_url;
}
