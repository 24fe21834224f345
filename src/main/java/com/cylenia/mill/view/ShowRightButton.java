package com.cylenia.mill.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylenia.R;
import com.cylenia.mill.bean.ActionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏右上角的下拉菜单：每个 ActionItem 一行（图标+文字），点一行回调 OnItemOnClickListener 并关闭。
 */
public class ShowRightButton extends PopupWindow {

	private final Context mContext;
	private final List<ActionItem> mActionItems = new ArrayList<ActionItem>();
	private final BaseAdapter mAdapter;
	private OnItemOnClickListener mItemOnClickListener;

	public ShowRightButton(Context context) {
		super(LayoutInflater.from(context).inflate(R.layout.popup_right_button, null),
				(int) (150 * context.getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mContext = context;
		ListView listView = (ListView) getContentView().findViewById(R.id.lv_right_menu);
		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mActionItems.size();
			}

			@Override
			public Object getItem(int position) {
				return mActionItems.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView textView = (TextView) convertView;
				if (textView == null) {
					textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_right_menu, parent, false);
				}
				ActionItem item = mActionItems.get(position);
				textView.setText(item.mTitle);
				item.mDrawable.setBounds(0, 0, item.mDrawable.getIntrinsicWidth(), item.mDrawable.getIntrinsicHeight());
				textView.setCompoundDrawables(item.mDrawable, null, null, null);
				return textView;
			}
		};
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				if (mItemOnClickListener != null) {
					mItemOnClickListener.onItemClick(mActionItems.get(position), position);
				}
			}
		});
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	public void addAction(ActionItem action) {
		if (action != null) {
			mActionItems.add(action);
			mAdapter.notifyDataSetChanged();
		}
	}

	public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
		this.mItemOnClickListener = onItemOnClickListener;
	}

	public interface OnItemOnClickListener {
		void onItemClick(ActionItem item, int position);
	}
}
