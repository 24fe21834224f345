// Stand-in for the Alipay payment SDK (com.alipay.sdk.app): no payment can be made here, so every order comes
// back unpaid: resultStatus 4001 for an empty order, otherwise 6001 (not paid).
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		if (TextUtils.isEmpty(orderInfo)) {
			return "resultStatus={4001};memo={订单信息为空};result={}";
		}
		return "resultStatus={6001};memo={未付款};result={}";
	}
}
