/*
 * Holds a public list of activities that starts as null and is neither filled nor read within this
 * class.
 */
package com.cylenia.mill.utils;

import android.app.Activity;

import java.util.List;

public class ActivityManagerUtils {
	public List<Activity> mListActivity;
}
