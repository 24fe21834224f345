package com.cylenia.mill.view;

import android.widget.PopupWindow;

/**
 * 首页红包提示弹窗（FrameActivity 在点进小助手时关掉它）。
 */
public class ShowRedPopupWindow extends PopupWindow {
}
