// Stand-in for the Tencent MTA statistics SDK (com.tencent.stat): counts each custom event in the preferences
// file "tencent_stat" instead of sending it, and logs it when debugging is on.
package com.tencent.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Arrays;

public class StatService {

	public static void trackCustomEvent(Context context, String eventId, String... args) {
		SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("tencent_stat", Context.MODE_PRIVATE);
		prefs.edit().putInt(eventId, prefs.getInt(eventId, 0) + 1).apply();
		if (StatConfig.debug) {
			Log.d("StatService", eventId + " " + Arrays.toString(args));
		}
	}
}
