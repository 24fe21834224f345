package com.cylenia.mill.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cylenia.R;
import com.cylenia.mill.bean.PayDetailBean;
import com.cylenia.mill.ui.adapters.SelectPayAdapter;

import java.util.List;

/**
 * 底部弹出的支付方式列表，点一行交给调用者的 OnItemClickListener。
 */
public class SelectPayPopupWindow extends PopupWindow {

	public SelectPayPopupWindow(Activity context, AdapterView.OnItemClickListener itemsOnClick, List<PayDetailBean> list) {
		super(LayoutInflater.from(context).inflate(R.layout.popup_select_pay, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View view = getContentView();
		ListView listView = (ListView) view.findViewById(R.id.lv_select_pay);
		listView.setAdapter(new SelectPayAdapter(context, list));
		listView.setOnItemClickListener(itemsOnClick);
		view.findViewById(R.id.iv_select_pay_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setBackgroundDrawable(new ColorDrawable(0x80000000));
	}
}
