package com.cylenia.mill.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands work to the phone's own apps.
 */
public class SystemFunctionUtils {

	/** Opens the dialer with the number. */
	public static void getSystemPhone(Activity activity, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		activity.startActivity(intent);
	}
}
