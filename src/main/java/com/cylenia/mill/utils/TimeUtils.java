package com.cylenia.mill.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date formatting.
 */
public class TimeUtils {

	/** Formats a time given in epoch milliseconds with the pattern, e.g. "yyyy年MM月". */
	public static String getData(String millis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(millis)));
	}
}
