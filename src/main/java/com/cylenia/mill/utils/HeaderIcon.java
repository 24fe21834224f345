/*
 * Process-wide static holder for an image Uri and a horizontal padding value; any caller's setter
 * overwrites what every other reader sees.
 */
package com.cylenia.mill.utils;

import android.net.Uri;

public class HeaderIcon {
	private static Uri img;
	private static int mHorizontalPadding;

	public static int getmHorizontalPadding() {
		return mHorizontalPadding;
	}

	public static void setmHorizontalPadding(int mHorizontalPadding) {
		HeaderIcon.mHorizontalPadding = mHorizontalPadding;
	}

	public static Uri getImg() {
		return img;
	}

	public static void setImg(Uri img) {
		HeaderIcon.img = img;
	}

}
