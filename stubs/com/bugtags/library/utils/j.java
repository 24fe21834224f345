// Stand-in for the Bugtags bug-reporting SDK (com.bugtags.library.utils): its log.
package com.bugtags.library.utils;

import android.util.Log;

public class j {

	public static void c(String tag, String message) {
		Log.d("Bugtags", tag + " " + message);
	}
}
