/*
 * Lists payment options from PayDetailBean items. Each row shows a checkbox, the payment name and
 * an underlined detail link whose colour follows the payment code. Views are recycled through a
 * ViewHolder kept in the view's tag, and tapping the link opens WebActivity with that option's
 * payment URL.
 */
package com.cylenia.mill.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cylenia.R;
import com.cylenia.mill.bean.PayDetailBean;
import com.cylenia.mill.ui.WebActivity;

import java.util.List;

public class PayDetailAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<PayDetailBean> data;
	/**
	 * This field is reassigned at the start of every getView call and used only within that call.
	 */
	private ViewHolder holder;

	public PayDetailAdapter(Context context, List<PayDetailBean> data) {
		this.mContext = context;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_pay_detail, null);
			holder.mCbox = (CheckBox) convertView.findViewById(R.id.pay_detail_cbox);
			holder.mTvName = (TextView) convertView.findViewById(R.id.pay_detail_tv_name);
			holder.mTvDetail = (TextView) convertView.findViewById(R.id.pay_detail_tv_see_detail);
			// The underline and anti-alias are set once, when the view is created, and they
			// persist through recycling because they live on the TextView's paint.
			holder.mTvDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
			holder.mTvDetail.getPaint().setAntiAlias(true);// 抗锯齿
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The bean is final so the click listener set below can capture it. The listener is
		// rebound on every call, so a recycled row opens its current option's URL.
		final PayDetailBean payBean = data.get(position);
		if (!TextUtils.isEmpty(payBean.getPayment_name())) {
			// The name is wrapped in a font tag and rendered through Html.fromHtml. An empty name
			// leaves whatever text the recycled view last showed.
			String name = "<font color=\"#333333\">" + payBean.getPayment_name() + "</font>";
			holder.mTvName.setText(Html.fromHtml(name));
		}
		// Code "1" colours the link red. Code "2" and every other code use the same main colour.
		if ("1".equals(payBean.getPayment_code())) {
			holder.mTvDetail.setTextColor(mContext.getResources().getColor(R.color.red));
		} else if ("2".equals(payBean.getPayment_code())) {
			holder.mTvDetail.setTextColor(mContext.getResources().getColor(R.color.main_color_1_0_0));
		} else {
			holder.mTvDetail.setTextColor(mContext.getResources().getColor(R.color.main_color_1_0_0));
		}
		// The detail text is updated only when the description is non-empty.
		if (!TextUtils.isEmpty(payBean.getPayment_desc())) {
			holder.mTvDetail.setText(payBean.getPayment_desc());
		}
		// The checkbox is always set explicitly, so a recycled row never keeps the previous
		// option's checked state.
		if (payBean.isCheck()) {
			holder.mCbox.setChecked(true);
		} else {
			holder.mCbox.setChecked(false);
		}

		// 设置点击查看详情事件
		holder.mTvDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, WebActivity.class);
				intent.putExtra("url", payBean.getPayment_url());
				mContext.startActivity(intent);

			}
		});
		return convertView;
	}

	class ViewHolder {
		public TextView mTvName, mTvDetail;
		public CheckBox mCbox;
	}
}
