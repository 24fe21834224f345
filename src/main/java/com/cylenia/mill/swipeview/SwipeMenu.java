package com.cylenia.mill.swipeview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单：按加入顺序从左到右排列的菜单项。
 */
public class SwipeMenu {

	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
