package com.cylenia.mill.utils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Text helpers.
 */
public class StringUtils {

	/** Hides the middle of the mailbox name: "abcdef@qq.com" gives "ab****@qq.com". */
	public static String getHideEmail(String email) {
		int at = email.indexOf('@');
		if (at <= 2) {
			return email;
		}
		StringBuilder sb = new StringBuilder(email.substring(0, 2));
		for (int i = 2; i < at; i++) {
			sb.append('*');
		}
		return sb.append(email.substring(at)).toString();
	}

	/** Joins phone numbers for one SMS to several recipients. */
	public static String listToString(List<String> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				sb.append(';');
			}
			sb.append(list.get(i));
		}
		return sb.toString();
	}

	public static String setTwoDecimals(double value) {
		return new DecimalFormat("0.00").format(value);
	}
}
