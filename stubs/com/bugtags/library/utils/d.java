// Stand-in for the Bugtags bug-reporting SDK (com.bugtags.library.utils): short toasts, by string id or by text,
// shown with the context of the SDK screen last attached (see fragment.a).
package com.bugtags.library.utils;

import android.content.Context;
import android.widget.Toast;

public class d {
	private static Context context;

	public static void init(Context c) {
		context = c.getApplicationContext();
	}

	public static void a(int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void a(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
