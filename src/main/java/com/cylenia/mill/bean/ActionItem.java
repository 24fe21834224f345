package com.cylenia.mill.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One entry of the title-bar drop-down menu: an icon and a title.
 */
public class ActionItem {
	public Drawable mDrawable;
	public CharSequence mTitle;

	public ActionItem(Context context, CharSequence title, int drawableId) {
		this.mTitle = title;
		this.mDrawable = context.getResources().getDrawable(drawableId);
	}
}
