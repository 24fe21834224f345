package com.cylenia.mill.swipeview;

import android.content.Context;

/**
 * 侧滑菜单的一项：背景资源、宽度（像素）、文字及其大小（sp）和颜色。
 */
public class SwipeMenuItem {

	final Context context;
	int background;
	int width;
	String title;
	int titleSize;
	int titleColor;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void setBackground(int resId) {
		this.background = resId;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}
}
