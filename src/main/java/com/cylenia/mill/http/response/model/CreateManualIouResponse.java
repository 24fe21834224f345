package com.cylenia.mill.http.response.model;

/**
 * 手工生成借条返回类
 */
public class CreateManualIouResponse {

	/**
	 * Fields stay Strings even where the comment lists numeric codes, so callers parse them.
	 */
	public String third_order_id;
	/**
	 *
	 * 	"profit_type": "利息类型，1:日益，2:月益，3年益",
	 * 	"profit_percent": "利息百分比",
	 * 	"profit_percent_url": "利息细节",
	 * 	"third_local_id": "本地第三方订单id"
	 */

	public String profit_type;
	public String profit_percent;
	public String profit_percent_url;
	public String third_local_id;
}
