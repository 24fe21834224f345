// Stand-in for the Umeng analytics SDK (com.umeng.analytics): counts each event (by id, or id#label) and the
// time spent on each screen in the app's own preferences file "umeng_analytics" instead of sending them anywhere.
package com.umeng.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

public class MobclickAgent {
	private static String resumedScreen;
	private static long resumedAt;

	private static SharedPreferences store(Context context) {
		return context.getApplicationContext().getSharedPreferences("umeng_analytics", Context.MODE_PRIVATE);
	}

	public static void onEvent(Context context, String eventId) {
		count(context, "event." + eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		count(context, "event." + eventId + "#" + label);
	}

	private static void count(Context context, String key) {
		SharedPreferences prefs = store(context);
		prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
	}

	public static void onResume(Context context) {
		resumedScreen = context.getClass().getName();
		resumedAt = SystemClock.elapsedRealtime();
	}

	public static void onPause(Context context) {
		String screen = context.getClass().getName();
		if (screen.equals(resumedScreen)) {
			SharedPreferences prefs = store(context);
			long spent = SystemClock.elapsedRealtime() - resumedAt;
			prefs.edit().putLong("duration." + screen, prefs.getLong("duration." + screen, 0) + spent).apply();
			resumedScreen = null;
		}
	}
}
