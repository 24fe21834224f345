package com.cylenia.mill.utils;

import android.graphics.Bitmap;

/**
 * Shrinks a picture to at most 480x800 pixels, keeping its proportions.
 */
public class ImageFactory {
	private static final float MAX_WIDTH = 480f;
	private static final float MAX_HEIGHT = 800f;

	public static Bitmap ratio(Bitmap image) {
		float scale = Math.min(MAX_WIDTH / image.getWidth(), MAX_HEIGHT / image.getHeight());
		if (scale >= 1) {
			return image;
		}
		return Bitmap.createScaledBitmap(image, Math.round(image.getWidth() * scale),
				Math.round(image.getHeight() * scale), true);
	}
}
