package com.cylenia.mill.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;

/**
 * Screen sizes and device names.
 */
public class DensityUtils {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int getDisplayWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * The y offset for a popup shown at the top: the height of the status bar.
	 */
	public static int showHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		return frame.top;
	}

	/** 设备厂商 */
	public static String getIndustrial() {
		return Build.MANUFACTURER;
	}

	/** 设备型号 */
	public static String getModel() {
		return Build.MODEL;
	}
}
