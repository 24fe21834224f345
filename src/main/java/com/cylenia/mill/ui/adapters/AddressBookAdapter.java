/*
 * Shows address book entries as rows with a name, a mobile number and a check box. Ticking or
 * clearing the box writes the state straight back into that entry object, so any code holding the
 * same list can read the selection afterwards.
 */
package com.cylenia.mill.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cylenia.R;
import com.cylenia.mill.http.response.model.AddressBookRequest;

import java.util.List;

public class AddressBookAdapter extends BaseAdapter {

	/**
	 * The caller's list is stored as given, so selection changes land in the caller's own entry
	 * objects.
	 */
	private List<AddressBookRequest> data;
	private LayoutInflater mInflater;

	public AddressBookAdapter(Context context, List<AddressBookRequest> data) {
		this.data = data;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AddressBookRequest addressBookRequest = data.get(position);
		// A new row is inflated on each call and convertView is ignored, so the check box listener
		// is always tied to the entry at this position.
		View view = mInflater.inflate(R.layout.view_addressbook_card, null);

		TextView name = (TextView) view.findViewById(R.id.tv_name);
		name.setText(addressBookRequest.getAddr_book_name());

		TextView mobile = (TextView) view.findViewById(R.id.tv_mobile);
		mobile.setText(addressBookRequest.getMobile_phone1());

		final CheckBox mCheckBox = (CheckBox) view
		.findViewById(R.id.cb_address_book);
		mCheckBox.setChecked(addressBookRequest.isSelectl());
		mCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCheckBox.isChecked()) {
					addressBookRequest.setSelectl(true);
				} else {
					addressBookRequest.setSelectl(false);
				}
			}
		});

		return view;
	}

}
