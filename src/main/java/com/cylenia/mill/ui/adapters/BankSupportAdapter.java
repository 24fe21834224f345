package com.cylenia.mill.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylenia.R;
import com.cylenia.mill.http.response.model.BankResponse;
import com.cylenia.mill.utils.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid of the banks that can be bound: logo and bank name.
 */
public class BankSupportAdapter extends BaseAdapter {

	private List<BankResponse> data;
	private LayoutInflater mInflater;

	public BankSupportAdapter(Context context, List<BankResponse> data) {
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
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_bank_support, null);
		}
		BankResponse bank = data.get(position);
		((TextView) convertView.findViewById(R.id.tv_bank)).setText(bank.bank_card_name);
		ImageLoader.getInstance().displayImage(bank.bank_logo,
				(ImageView) convertView.findViewById(R.id.iv_logo), UIUtils.option);
		return convertView;
	}
}
