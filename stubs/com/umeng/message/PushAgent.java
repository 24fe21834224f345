// Stand-in for the Umeng push SDK (com.umeng.message): onAppStart registers this device once with a locally made
// device token, kept in the preferences file "umeng_push". There is no push server here: whoever plays it hands a
// message to deliver(), which passes it to the message handler the app set.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
	private static PushAgent instance;
	private final SharedPreferences prefs;
	private UmengMessageHandler messageHandler = new UmengMessageHandler();
	private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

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

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		clickHandler = handler;
	}

	/** A message arrives on the push channel. */
	public void deliver(Context context, UMessage msg) {
		messageHandler.dealWithNotificationMessage(context.getApplicationContext(), msg);
	}

	void notificationClicked(Context context, UMessage msg) {
		clickHandler.dealWithCustomAction(context, msg);
	}
}
