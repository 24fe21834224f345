/*
 * Deprecated toast helper whose showToast discards both the context and the message.
 */
package com.daldetec.loan.v3.utils;

import android.content.Context;

@Deprecated
public class LegacyToastUtils {

	public LegacyToastUtils() {
	}

	public static void showToast(Context context, String s) {
		// Intentionally does nothing.
	}
}
