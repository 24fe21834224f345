package com.cylenia.mill.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cylenia.R;
import com.cylenia.mill.http.response.model.AddressBookRequest;
import com.cylenia.mill.utils.ConstantUtils;

import java.util.List;

/**
 * The phone's contacts grouped by pinyin initial; a checked contact joins
 * ConstantUtils.shareList, the recipients of the share SMS.
 */
public class ShareFriendAdapter extends BaseAdapter implements SectionIndexer {

	private List<AddressBookRequest> list;
	private LayoutInflater mInflater;

	public ShareFriendAdapter(Context context, List<AddressBookRequest> list) {
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 */
	public void updateListView(List<AddressBookRequest> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = mInflater.inflate(R.layout.item_share_friend, null);
		}
		final AddressBookRequest contact = list.get(position);
		TextView letter = (TextView) view.findViewById(R.id.catalog);
		// 分类的首个位置显示首字母
		if (position == getPositionForSection(getSectionForPosition(position))) {
			letter.setVisibility(View.VISIBLE);
			letter.setText(contact.getSortLetters());
		} else {
			letter.setVisibility(View.GONE);
		}
		((TextView) view.findViewById(R.id.tv_name)).setText(contact.getAddr_book_name());
		((TextView) view.findViewById(R.id.tv_mobile)).setText(contact.getMobile_phone1());

		CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_address_book);
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setVisibility(contact.isShowCheckBox() ? View.VISIBLE : View.GONE);
		checkBox.setChecked(contact.isSelectl());
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				contact.setSelectl(isChecked);
				if (isChecked) {
					ConstantUtils.shareList.add(contact);
				} else {
					ConstantUtils.shareList.remove(contact);
				}
			}
		});
		return view;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
