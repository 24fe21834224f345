/*
 * Lists bank cards as rows that show the card's last four digits, the bank name and the bank logo,
 * and marks the default card. Each call inflates a fresh row, and the logo is fetched through the
 * shared image loader with the app's display options.
 */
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

public class BankAdapter extends BaseAdapter {

	private List<BankResponse> data;
	private LayoutInflater mInflater;

	public BankAdapter(Context context, List<BankResponse> data) {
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
		BankResponse bank = data.get(position);
		View view = mInflater.inflate(R.layout.view_bank_card, null);
		TextView bank_no = (TextView) view.findViewById(R.id.tv_bank_no);
		// Only the last four characters of bank_card are shown, so the card string needs at least
		// four characters; for example, a number ending in 6789 reads as 尾号6789 followed by the
		// savings card label.
		bank_no.setText("尾号"
				+ bank.bank_card
						.substring(bank.bank_card.length() - 4)
				+ "  储蓄卡");
		TextView text = (TextView) view.findViewById(R.id.tv_bank);
		text.setText(bank.belong_bank_name);

		ImageView view2 = (ImageView) view.findViewById(R.id.iv_logo);
		ImageLoader.getInstance().displayImage(bank.bank_logo, view2,
				UIUtils.option);

		// The default label shows only when is_default equals 1; any other value hides it.
		if (bank.is_default.intValue() == 1) {
			view.findViewById(R.id.tv_default).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.tv_default).setVisibility(View.GONE);
		}

		return view;
	}

}
