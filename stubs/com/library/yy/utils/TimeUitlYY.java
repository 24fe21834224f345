// Stand-in for the private com.library.yy helper library: formats a time in milliseconds by a numbered pattern.
package com.library.yy.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUitlYY {

	public static String millisecondsToString(int format, long milliseconds) {
		String pattern;
		switch (format) {
		case 6:
			pattern = "yyyy-MM-dd";
			break;
		case 14:
			pattern = "yyyy-MM-dd HH:mm";
			break;
		default:
			pattern = "yyyy-MM-dd HH:mm:ss";
			break;
		}
		return new SimpleDateFormat(pattern).format(new Date(milliseconds));
	}
}
