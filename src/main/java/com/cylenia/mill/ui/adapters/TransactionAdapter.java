/*
 * Binds a list of TransferResponse records to rows of a list view. Count, item and id come
 * straight from the list. getView inflates a transaction card for the row, fills in date, amount
 * and status text, and colours all three texts by progress_status.
 */
package com.cylenia.mill.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylenia.R;
import com.cylenia.mill.http.response.model.TransferResponse;
import com.cylenia.mill.utils.Utility;

import java.util.List;

public class TransactionAdapter extends BaseAdapter {

	/**
	 * Held by reference as passed in; getCount and getView read it on every call.
	 */
	private List<TransferResponse> data;
	private LayoutInflater mInflater;
	/**
	 * Kept only so getView can look up colour resources.
	 */
	private Context context;

	public TransactionAdapter(Context context, List<TransferResponse> data) {
		this.data = data;
		mInflater = LayoutInflater.from(context);
		this.context = context;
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

		// The position doubles as the id, so an id follows the row slot and not the record when
		// the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TransferResponse info = data.get(position);
		// Every call inflates a new card with no parent and replaces convertView, so no colour or
		// text from an earlier row carries over.
		convertView = mInflater.inflate(R.layout.view_transaction_card, null);
		TextView mDate = (TextView) convertView.findViewById(R.id.tv_date);
		TextView mMoney = (TextView) convertView.findViewById(R.id.tv_money);
		TextView mStatus = (TextView) convertView.findViewById(R.id.tv_status);
		mDate.setText(Utility.dateSimpleFormat(info.pay_date));
		// The amount shown is principal plus profit: pay_money 100 and profit 5 give 105,
		// formatted by Utility.decimalFormat and suffixed with 元.
		mMoney.setText(Utility.decimalFormat(info.pay_money + info.profit) + "元");
		mStatus.setText(info.pay_result_cont);
		// Code 1 and the codes in the next group both get text_dark1c, 16 and 2048 get red, and
		// 512 gets grey_b. Any other code keeps the fresh layout's own colours.
		switch (info.progress_status) {
		case 1:
			mDate.setTextColor(context.getResources().getColor(R.color.text_dark1c));
			mMoney.setTextColor(context.getResources().getColor(R.color.text_dark1c));
			mStatus.setTextColor(context.getResources().getColor(R.color.text_dark1c));
			break;
		case 4:
		case 8:
		case 32:
		case 64:
		case 128:
		case 256:
		case 1024:
		case 4096:
			mDate.setTextColor(context.getResources().getColor(R.color.text_dark1c));
			mMoney.setTextColor(context.getResources().getColor(R.color.text_dark1c));
			mStatus.setTextColor(context.getResources().getColor(R.color.text_dark1c));
			break;
		case 16:
		case 2048:
			mDate.setTextColor(context.getResources().getColor(R.color.red));
			mMoney.setTextColor(context.getResources().getColor(R.color.red));
			mStatus.setTextColor(context.getResources().getColor(R.color.red));
			break;
		case 512:
			mDate.setTextColor(context.getResources().getColor(R.color.grey_b));
			mMoney.setTextColor(context.getResources().getColor(R.color.grey_b));
			mStatus.setTextColor(context.getResources().getColor(R.color.grey_b));
			break;
		default:
			break;
		}
		return convertView;
	}

}
