// Stand-in for the Zhima (Sesame) credit SDK (com.android.moblie.zmxy.antgroup.creditsdk.app): the SDK's per-app
// instance. There is no Zhima service here, so every credit authorisation is refused: the listener's onError gets
// a bundle whose "error" tells why, on the main thread. Nothing is left pending, so an activity result reaching
// the SDK is only logged.
package com.android.moblie.zmxy.antgroup.creditsdk.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;

public class CreditApp {
	private static CreditApp instance;

	private CreditApp() {
	}

	public static synchronized CreditApp getOrCreateInstance(Context context) {
		if (instance == null) {
			instance = new CreditApp();
		}
		return instance;
	}

	public void authenticate(Activity activity, String appId, String channel, String params, String sign,
			Map<String, String> extParams, final ICreditListener listener) {
		final Bundle result = new Bundle();
		result.putString("error", "芝麻信用授权服务不可用");
		new Handler(Looper.getMainLooper()).post(() -> listener.onError(result));
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("CreditApp", "no authorisation pending for result " + requestCode + "/" + resultCode);
	}
}
