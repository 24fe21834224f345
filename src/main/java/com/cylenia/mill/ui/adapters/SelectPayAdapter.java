/*
 * Binds payment methods to rows showing a name, a description and a logo, reusing recycled rows
 * through a ViewHolder kept in the tag. The name is rendered through Html.fromHtml in a fixed dark
 * colour, or blanked when empty, so a recycled row never keeps an earlier method's name.
 */
package com.cylenia.mill.ui.adapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylenia.R;
import com.cylenia.mill.bean.PayDetailBean;
import com.cylenia.mill.utils.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SelectPayAdapter extends BaseAdapter {

	private List<PayDetailBean> data;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Shared holder field, assigned on both branches in getView before any use.
	 */
	private ViewHolder holder;

	public SelectPayAdapter(Context context, List<PayDetailBean> data) {
		mContext = context;
		this.data = data;
		mInflater = LayoutInflater.from(context);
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
		// The row id is the list position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the root's XML layout_ attributes are not applied.
			convertView = mInflater.inflate(R.layout.view_select_pay, null);
			holder.mTvName = (TextView) convertView
					.findViewById(R.id.pay_detail_tv_name);

			holder.mImg = (ImageView) convertView
					.findViewById(R.id.iv_select_bank);
			holder.mTvDes = (TextView) convertView
					.findViewById(R.id.pay_detail_tv_des);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PayDetailBean payBean = data.get(position);
		// Rows with an empty payment name show an empty name; description and logo are
		// always bound from the current payment.
		if (!TextUtils.isEmpty(payBean.getPayment_name())) {
			// For the name "Card", this builds <font color="#333333">Card</font> before it is
			// converted to styled text.
			String name = "<font color=\"" + "#333333" + "\">"
					+ payBean.getPayment_name() + "</font>";
			holder.mTvName.setText(Html.fromHtml(name));
		} else {
			holder.mTvName.setText("");
		}
		holder.mTvDes.setText(payBean.getPayment_desc());
		// The logo is loaded through the shared ImageLoader using the round display options from
		// UIUtils.
		ImageLoader.getInstance().displayImage(payBean.getPayment_logo(),
				holder.mImg, UIUtils.option_round);

		return convertView;
	}

	class ViewHolder {

		public TextView mTvName;
		public TextView mTvDes;
		public ImageView mImg;

	}

}
