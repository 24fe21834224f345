package com.cylenia.mill.utils;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.android.moblie.zmxy.antgroup.creditsdk.app.ICreditListener;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.core.NetworkHelper;
import com.cylenia.mill.http.request.model.ZhiMaAccreditImpl;
import com.cylenia.mill.logic.ApplicationController;

import java.util.HashMap;
import java.util.Map;

/**
 * 芝麻信用授权: runs the Zhima credit SDK with the parameters the server signed, then reports
 * the SDK's answer (params, sign) back to the server; the screen reads that reply.
 */
public class ZhiMaAccredit implements ZhiMaAccreditImpl {
	private Activity activity;
	private String appId;
	private String scene;
	private String param;
	private String signature;
	private NetworkHelper<ResponseBean> networkHelper;

	public ZhiMaAccredit(Activity activity, String appId, String scene, String param, String signature,
			NetworkHelper<ResponseBean> networkHelper) {
		this.activity = activity;
		this.appId = appId;
		this.scene = scene;
		this.param = param;
		this.signature = signature;
		this.networkHelper = networkHelper;
	}

	@Override
	public void doCreditRequest() {
		Map<String, String> extParams = new HashMap<String, String>();
		extParams.put("scene", scene);
		CreditApp.getOrCreateInstance(activity.getApplicationContext()).authenticate(activity, appId, null,
				param, signature, extParams, new ICreditListener() {
					@Override
					public void onComplete(Bundle result) {
						ApplicationController ac = (ApplicationController) activity.getApplication();
						ac.sendZhiMaCallbackRequest(activity, networkHelper, result.getString("params"),
								result.getString("sign"));
					}

					@Override
					public void onError(Bundle result) {
						Toast.makeText(activity, "芝麻信用授权失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onCancel() {
					}
				});
	}
}
