/*
 * Remembers per user, in the private preferences file named by FILE_NAME, whether that user's
 * address book was uploaded, keyed by the user id string.
 */
package com.cylenia.mill.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences本地存储
 */
public class SharedPreferencesUtils {

	public static final String FILE_NAME = "address_book";
	public static final String FILE_NAME2 = "save_message";

	/**
	 * 是否上传过通讯录
	 *
	 * @param userId
	 */
	public static void saveIsPutAddressBook(Context mCotext, String userId,
			boolean isPut) {
		SharedPreferences sharedPreferences = mCotext.getSharedPreferences(
				FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(userId, isPut);
		// commit writes synchronously on the calling thread.
		editor.commit();

	}

	/**
	 * 获取是否上传过通讯录
	 *
	 * @param userId
	 */
	public static boolean getIsPut(Context mCotext, String userId) {
		SharedPreferences sharedPreferences = mCotext.getSharedPreferences(
				FILE_NAME, Context.MODE_PRIVATE);
		// A user with no stored entry reads as false.
		return sharedPreferences.getBoolean(userId, false);
	}

}
