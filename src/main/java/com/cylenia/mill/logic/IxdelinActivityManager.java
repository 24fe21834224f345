package com.cylenia.mill.logic;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 记住当前在前台的 Activity（由 IxdelinActivityLifecycleCallbacks 在 onResume 时设置）。
 */
public class IxdelinActivityManager {
	private static final IxdelinActivityManager instance = new IxdelinActivityManager();
	private WeakReference<Activity> currentActivity;

	public static IxdelinActivityManager getInstance() {
		return instance;
	}

	public Activity getCurrentActivity() {
		return currentActivity == null ? null : currentActivity.get();
	}

	public void setCurrentActivity(Activity activity) {
		currentActivity = new WeakReference<Activity>(activity);
	}
}
