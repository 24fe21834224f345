// Stand-in for the Umeng push SDK (com.umeng.message): onAppStart registers this device once with a locally made
// device token, kept in the preferences file "umeng_push" (there is no push server here).
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushAgent {
	private static PushAgent instance;
	private final SharedPreferences prefs;

	private PushAgent(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	public void onAppStart() {
		if (!prefs.contains(UmengRegistrar.KEY)) {
			prefs.edit().putString(UmengRegistrar.KEY, UUID.randomUUID().toString().replace("-", "")).apply();
		}
	}
}
