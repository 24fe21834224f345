package com.cylenia.mill.http.response.model;

import java.util.List;

/**
 * 平台支付返回的实体类
 */
public class CashResponse {

	/**
	 * 调用该接口对应流水的唯一标识(有些支付页面需要使用流水号)
	 */
	public String         txId;

	/**
	 * 商品标题
	 */
	public String         goodsName;

	/**
	 * 当前可用金额
	 */
	public String         amount;

	/**
	 * 支付方式列表
	 */
	public List<PayWayResponse> payMethods;
}
