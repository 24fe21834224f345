// Stand-in for the Umeng push SDK (com.umeng.message): what is done with a message the push channel brings. By
// default it posts a notification with the message's title and text; tapping the notification hands the message
// to the notification click handler set on PushAgent.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
	private static final String CHANNEL = "umeng_push";
	private static int lastId;

	public void dealWithNotificationMessage(final Context context, final UMessage msg) {
		int id = ++lastId;
		String action = context.getPackageName() + ".umeng.NOTIFICATION_CLICK." + id;
		BroadcastReceiver onTap = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				context.unregisterReceiver(this);
				PushAgent.getInstance(context).notificationClicked(context, msg);
			}
		};
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(onTap, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(onTap, new IntentFilter(action));
		}
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		PendingIntent tap = PendingIntent.getBroadcast(context, id, new Intent(action).setPackage(context.getPackageName()),
				PendingIntent.FLAG_IMMUTABLE);
		manager.notify(id, builder.setSmallIcon(context.getApplicationInfo().icon).setContentTitle(msg.title)
				.setContentText(msg.text).setAutoCancel(true).setContentIntent(tap).build());
	}
}
