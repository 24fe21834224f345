package com.cylenia.mill.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cylenia.R;

/**
 * 底部弹出的分享窗口：微信好友 / 短信 / 取消，点击交给调用者处理。
 * type：调用处都传 0，窗口只有这一种样式。
 */
public class SendWeiAndSmsPopupWindow extends PopupWindow {

	public SendWeiAndSmsPopupWindow(Activity context, View.OnClickListener itemsOnClick, int type) {
		super(LayoutInflater.from(context).inflate(R.layout.popup_send_wei_sms, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View view = getContentView();
		view.findViewById(R.id.iv_new_wechat).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.iv_new_sms).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_new_cancle).setOnClickListener(itemsOnClick);
		setBackgroundDrawable(new ColorDrawable(0x80000000));
	}
}
