package com.cylenia.mill.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cylenia.R;

/**
 * 网页里的分享窗口：微信朋友圈 / 微信好友，点击交给调用者处理，点外面关闭。
 */
public class SendWeiQuan extends PopupWindow {

	public SendWeiQuan(Activity context, View.OnClickListener itemsOnClick) {
		super(LayoutInflater.from(context).inflate(R.layout.popup_send_wei_quan, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View view = getContentView();
		view.findViewById(R.id.iv_red_new_share_sms).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.iv_red_new_share_wechat).setOnClickListener(itemsOnClick);
		setBackgroundDrawable(new ColorDrawable(0x80000000));
	}
}
