/*
 * Typed get and put wrappers over one private SharedPreferences file named by prefsName. Each call
 * reopens the file from the given context. Puts write with commit and return whether it succeeded,
 * and gets return a default when the key is missing.
 */
package com.daldetec.maf.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
	/**
	 * Public and mutable: changing it points every later call at a different file, and values
	 * stored under the old name are no longer read.
	 */
	public static String prefsName = "daldetec_loan";

	public static boolean putString(Context context, String key, String value) {
		SharedPreferences p = context
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor e = p.edit();
		e.putString(key, value);
		// commit writes to storage on the calling thread before it returns; false means the write
		// failed.
		return e.commit();
	}

	public static String getString(Context context, String key) {
		return getString(context, key, "");
	}

	public static String getString(Context context, String key,
			String defaultValue) {
		SharedPreferences p = context
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// Throws ClassCastException if the key holds a value of another type, for example one
		// stored by putInt.
		String value = p.getString(key, defaultValue);
		return value;
	}

	public static boolean putInt(Context context, String key, int value) {
		SharedPreferences p = context
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor e = p.edit();
		e.putInt(key, value);
		return e.commit();
	}

	/**
	 * Unlike strings, longs and booleans, ints have no overload that supplies a default, so
	 * callers must always pass one.
	 */
	public static int getInt(Context context, String key, int defaultValue) {
		SharedPreferences p = context
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		int value = p.getInt(key, defaultValue);
		return value;
	}

	public static boolean putLong(Context context, String key, long value) {
		SharedPreferences p = context
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor e = p.edit();
		e.putLong(key, value);
		return e.commit();
	}

	public static long getLong(Context context, String key) {
		// -1 is the default for a missing key, so a stored -1 looks the same as an absent key;
		// contains tells the two apart.
		return getLong(context, key, -1L);
	}

	public static long getLong(Context context, String key, long defaultValue) {
		SharedPreferences p = context
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		long value = p.getLong(key, defaultValue);
		return value;
	}

	public static boolean putBoolean(Context context, String key, boolean value) {
		SharedPreferences p = context
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor e = p.edit();
		e.putBoolean(key, value);
		return e.commit();
	}

	public static boolean getBoolean(Context context, String key) {
		// A stored false and a missing key both return false here.
		return getBoolean(context, key, false);
	}

	public static boolean getBoolean(Context context, String key,
			boolean defaultValue) {
		SharedPreferences p = context
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		boolean value = p.getBoolean(key, defaultValue);
		return value;
	}

	public static boolean contains(Context context, String key) {
		// Reports whether the key is present whatever its value type, which the typed getters
		// cannot do because they fall back to a default.
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
				.contains(key);
	}
}
