package com.cylenia.mill.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylenia.R;

/**
 * 小提示气泡：显示一段文字，showArrow 时上方带指向锚点的小三角；点气泡交给 onClick（可为 null）并关闭，
 * outsideDismiss 时点外面也关闭。
 */
public class ToastPopupWindow extends PopupWindow {

	public ToastPopupWindow(Activity context, String text, boolean showArrow, final View.OnClickListener onClick,
			boolean outsideDismiss) {
		super(LayoutInflater.from(context).inflate(R.layout.popup_toast, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, outsideDismiss);
		View view = getContentView();
		view.findViewById(R.id.iv_toast_arrow).setVisibility(showArrow ? View.VISIBLE : View.GONE);
		TextView tvText = (TextView) view.findViewById(R.id.tv_toast_text);
		tvText.setText(text);
		tvText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (onClick != null) {
					onClick.onClick(v);
				}
			}
		});
		setOutsideTouchable(outsideDismiss);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
}
