/*
 * Shows IousResponse records as IOU cards, or a single placeholder row when the list is empty.
 * getCount reports one row for an empty list, and getItemViewType picks the placeholder type from
 * the list size alone. getView then inflates either the card layout or the no-data layout for that
 * type, so the three methods must agree on the empty check.
 */
package com.cylenia.mill.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylenia.R;
import com.cylenia.mill.http.response.model.IousResponse;
import com.cylenia.mill.utils.UIUtils;
import com.cylenia.mill.utils.Utility;
import com.cylenia.mill.view.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class WasteIouAdapter extends BaseAdapter {

	private List<IousResponse> data;
	private LayoutInflater mInflater;
	/**
	 * The two view types returned by getItemViewType; getViewTypeCount reports 2 to cover both.
	 */
	public static final int VALUE_LIST = 0;
	public static final int VALUE_NO_DATA = 1;

	public WasteIouAdapter(Context context, List<IousResponse> data) {
		this.data = data;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// An empty list still reports one row so the placeholder can be drawn: 0 records give 1
		// row, 3 records give 3 rows.
		if (data.size() == 0) {
			return 1;
		} else {
			return data.size();
		}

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
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The type depends only on whether the list is empty, never on position, so all rows share
		// one type at a time.
		if (data.size() == 0) {
			return VALUE_NO_DATA;
		} else {
			return VALUE_LIST;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);

		if (type == VALUE_LIST) {
			convertView = mInflater.inflate(R.layout.view_garbage_card, null);

			TextView mName = (TextView) convertView.findViewById(R.id.tv_name);
			TextView mType = (TextView) convertView.findViewById(R.id.tv_type);
			TextView mFrom = (TextView) convertView.findViewById(R.id.tv_from);
			IousResponse obj = data.get(position);
			String name = obj.lender_card_name;
			String header = obj.lender_pic;

			// By default the row is labelled 借入 with the lender's name and picture; is_lender == 1
			// switches to the borrower's name and picture and the label 借出.
			mFrom.setText("借入");
			if (obj.is_lender == 1) {
				name = obj.borrower_card_name;
				header = obj.borrower_pic;
				mFrom.setText("借出");
			}
			// The picture is loaded only for a non-empty URL; otherwise the header keeps whatever
			// the layout shows.
			if (!TextUtils.isEmpty(header)) {
				ImageLoader.getInstance().displayImage(header, (CircularImage) convertView.findViewById(R.id.iv_header),
						UIUtils.option);
			}

			TextView mMoney = (TextView) convertView.findViewById(R.id.tv_money);
			// money is read through doubleValue before formatting, so any fraction digits beyond a
			// double's precision are lost.
			mMoney.setText(Utility.decimalFormat(obj.money.doubleValue()));
			TextView mDate = (TextView) convertView.findViewById(R.id.tv_date);
			mDate.setText(obj.s_create_time);
			mName.setText(name);

			// Type codes map to labels: 8 or 128 give 补借条, 2 gives 转分期, 1 gives 熟人借条, 16 or 32
			// give 购车借条, and any other code gives 新借条.
			if (obj.type == 8 || obj.type == 128) {
				mType.setText("补借条");
			} else if (obj.type == 2) {// 转分期
				mType.setText("转分期");
			} else if (obj.type == 1) {// 熟人借条
				mType.setText("熟人借条");
			} else if (obj.type == 16 || obj.type == 32) {
				mType.setText("购车借条");
			} else {
				mType.setText("新借条");
			}
		} else {
			convertView = mInflater.inflate(R.layout.item_waste_no_data, null);
			LinearLayout mNoData = (LinearLayout) convertView.findViewById(R.id.waste_no_data);
			// Forces the placeholder container visible whatever visibility the layout gives it.
			mNoData.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

}
