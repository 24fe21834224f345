/*
 * Parses and formats dates in GMT with English day and month names. A new SimpleDateFormat is
 * built for each call, so no formatter is shared between threads.
 */
package com.daldetec.maf.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

	public static String httpDatePattern = "EEE, dd MMM yyyy HH:mm:ss z";
	public static String dateTimePattern = "yyyy-MM-dd HH:mm:ss";

	private static String timeZoneId = "GMT";
	public static long parseDate(String pattern, String source) {
		try {
			// Only ParseException is caught. It returns 0, the same value as 1970-01-01 00:00:00
			// GMT, which formatDate(dateTimePattern, 0) would print.
			return createFormat(pattern).parse(source).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	public static String formatDate(String pattern, long timestamp) {
		return createFormat(pattern).format(new Date(timestamp));
	}

	private static SimpleDateFormat createFormat(String pattern) {
		SimpleDateFormat df = new SimpleDateFormat(pattern, Locale.ENGLISH);
		df.setTimeZone(TimeZone.getTimeZone(timeZoneId));
		return df;
	}
}
