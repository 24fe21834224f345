/*
 * Tracks app visibility by counting activity lifecycle events in static counters that all
 * instances share. Resume and pause counts decide the foreground state, and start and stop counts
 * decide visibility. Each resume also passes the activity to IxdelinActivityManager as the current
 * one. The counters change only while an instance is registered with the Application.
 */
package com.cylenia.mill.logic;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

public class IxdelinActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
	private static int resumed;
	private static int paused;
	private static int started;
	private static int stopped;

	/**
	 * Construction resets all counters, so creating a second instance zeroes the counts gathered
	 * by the first.
	 */
	public IxdelinActivityLifecycleCallbacks() {
		this.resetVariables();
	}

	private void resetVariables() {
		resumed = 0;
		paused = 0;
		started = 0;
		stopped = 0;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
		resumed += 1;
		// Set on every resume, so it follows the latest resumed activity.
		IxdelinActivityManager.getInstance().setCurrentActivity(activity); 
		Log.d("activity恢复日志", "activity is in foreground, resumed > paused:" + (resumed > paused));
	}

	@Override
	public void onActivityPaused(Activity activity) {
		paused += 1;
		Log.d("activity暂停日志", "activity is invisible, started > stopped:" + (started > stopped));
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
		started += 1;
		Log.d("activity启动日志", "activity is in foreground, resumed > paused:" + (resumed > paused));
	}

	@Override
	public void onActivityStopped(Activity activity) {
		stopped += 1;
		Log.d("activity停止日志", "activity is invisible, started > stopped:" + (started > stopped));
	}

	/**
	 * Visible while more activities have started than stopped. For example, started 3 and stopped
	 * 2 gives true.
	 */
	public static boolean isApplicationVisible() {
		return started > stopped;
	}

	public static boolean isApplicationInForeground() {
		return resumed > paused;
	}

	/**
	 * True only when the counts are equal. This is the opposite of isApplicationVisible as long as
	 * stopped never exceeds started.
	 */
	public static boolean isApplicationInBackground() {
		return started == stopped;
	}

}
