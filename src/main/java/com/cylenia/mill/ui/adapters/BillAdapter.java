/*
 * Lists bills under month headers, with each row showing the payer's name, avatar, description,
 * date and amount. A bill's pay_date is formatted as year and month. The header on a row shows
 * only when that month differs from the previous bill's month, so consecutive bills in the same
 * month share one header.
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
import com.cylenia.mill.http.response.model.BillResponse;
import com.cylenia.mill.utils.UIUtils;
import com.cylenia.mill.utils.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

public class BillAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<BillResponse> data;
	/**
	 * Formats pay dates as year and month; the same text is both the header label and the value
	 * compared between neighbouring rows.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
	/**
	 * Holds the month of the previous list item, so a header only shows when the month changes from
	 * the previous row.
	 */
	private String dataTag = "";

	public BillAdapter(Context context, List<BillResponse> data) {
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
		BillResponse bill = data.get(position);
		View view = mInflater.inflate(R.layout.view_bill_card, null);

		String date = sdf.format(bill.pay_date);
		// The header shows when this item's month differs from the month of the previous list
		// item, so rows may be drawn in any order.
		dataTag = position > 0 ? sdf.format(data.get(position - 1).pay_date) : "";
		// For example, bills paid in March, March and April show headers on rows 0 and 2 only; row
		// 0 always shows one because it is compared with an empty string.
		if (!dataTag.equals(date)) {
			view.findViewById(R.id.ll_tag).setVisibility(View.VISIBLE);
			dataTag = date;
		} else {
			view.findViewById(R.id.ll_tag).setVisibility(View.GONE);
		}

		TextView tag_tv = (TextView) view.findViewById(R.id.tv_tag);
		tag_tv.setText(date);

		TextView name = (TextView) view.findViewById(R.id.tv_name);
		name.setText(bill.user_name);

		TextView desc = (TextView) view.findViewById(R.id.tv_desc);
		desc.setText(bill.desc);

		// The row's own date uses Utility.dateFormat, separate from the month header format.
		TextView date_tv = (TextView) view.findViewById(R.id.tv_date);
		date_tv.setText(Utility.dateFormat(bill.pay_date));

		TextView money = (TextView) view.findViewById(R.id.tv_money);
		money.setText(Utility
				.decimalFormat(bill.pay_money.doubleValue()));

		ImageView view2 = (ImageView) view.findViewById(R.id.iv_avatar);
		ImageLoader.getInstance().displayImage(bill.head_pic, view2,
				UIUtils.option);

		return view;
	}
}
