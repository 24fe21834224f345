package com.cylenia.mill.core;

import android.app.Activity;
import android.content.Context;

import com.android.volley.VolleyError;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.logic.ApplicationController;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.UIUtils;

import org.json.JSONException;

/**
 * 把应答解析成 ResponseBean：成功（code "1"）和界面自己处理的几种 code 交给界面，
 * 其余的失败收起进度框并显示服务器的 message。
 */
public class ReverseRegisterNetworkHelper extends NetworkHelper<ResponseBean> {

	public ReverseRegisterNetworkHelper(Context context) {
		super(context);
	}

	@Override
	protected void disposeResponse(String url, String body) {
		ApplicationController.instance.dismissProgess();
		ResponseBean bean;
		try {
			bean = ResponseBean.parse(body);
		} catch (JSONException e) {
			showError("数据解析错误，请稍后再试");
			return;
		}
		String code = bean.getCode();
		if ("1".equals(code) || SystemParams.RESPONSE_NO_USER.equals(code)
				|| SystemParams.RESPONSE_PAY_PASSWORD_ERROR.equals(code)) {
			notifyDataChanged(bean, url);
		} else {
			showError(bean.getMessage());
		}
	}

	@Override
	protected void disposeVolleyError(String url, VolleyError error) {
		ApplicationController.instance.dismissProgess();
		showError("网络连接失败，请稍后再试");
	}

	private void showError(String message) {
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			UIUtils.alertDialog(context, 1, message);
		} else {
			ToastUtils.showToast(context, message, false, 0);
		}
	}
}
