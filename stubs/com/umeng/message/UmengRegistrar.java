// Stand-in for the Umeng push SDK (com.umeng.message): the device token PushAgent.onAppStart registered, or ""
// before that.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
	static final String KEY = "device_token";

	public static String getRegistrationId(Context context) {
		return context.getApplicationContext().getSharedPreferences("umeng_push", Context.MODE_PRIVATE).getString(KEY, "");
	}
}
