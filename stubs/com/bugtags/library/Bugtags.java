// Stand-in for the Bugtags bug-reporting SDK (com.bugtags.library): records the user's steps (screens resumed and
// paused, touches) in the log, as the SDK keeps them for a bug report; nothing is uploaded.
package com.bugtags.library;

import android.app.Activity;
import android.view.MotionEvent;

import com.bugtags.library.utils.j;

public class Bugtags {

	public static void onResume(Activity activity) {
		j.c("resume:", activity.getClass().getName());
	}

	public static void onPause(Activity activity) {
		j.c("pause:", activity.getClass().getName());
	}

	public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			j.c("touch:", activity.getClass().getSimpleName() + " " + (int) event.getRawX() + "," + (int) event.getRawY());
		}
	}
}
