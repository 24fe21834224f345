package com.cylenia.mill.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟埋点: records an analytics event with its label.
 */
public class UmengBuriedPointUtils {

	public static void setBuriedPoint(Context context, String eventId, String label) {
		MobclickAgent.onEvent(context, eventId, label);
	}
}
