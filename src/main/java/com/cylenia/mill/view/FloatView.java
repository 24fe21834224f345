package com.cylenia.mill.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * 悬浮按钮（FrameActivity 点它进入意见反馈）。
 */
public class FloatView extends ImageView {

	public FloatView(Context context) {
		super(context);
	}
}
