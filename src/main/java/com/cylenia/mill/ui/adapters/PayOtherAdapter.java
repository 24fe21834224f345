/*
 * Binds a list of transfer records to rows that show the payer name, the amount with a "元" suffix
 * and a status label chosen from the record's numeric progress code. getView reuses a recycled row
 * through the ViewHolder kept in its tag. It first puts the status icon, text colour and click
 * listener back to their neutral state, then lets the switch turn them on only for failed records.
 * Codes 16 and 2048 show a red failure label; when the record has a result message, they also show
 * an icon and toast that message on tap.
 */
package com.cylenia.mill.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylenia.R;
import com.cylenia.mill.bean.PayOtherBean;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.Utility;
import com.cylenia.mill.view.ToastPopupWindow;

import java.util.List;

/**
 * 其他的转账记录
 */
public class PayOtherAdapter extends BaseAdapter {

	/**
	 * Backing rows read straight from this list, so it must be non-null and position must stay
	 * inside its bounds.
	 */
	private List<PayOtherBean> payList;
	private LayoutInflater mInflater;
	private Context mContext;
	private ToastPopupWindow popupWindow;
	private Activity activity;
	/**
	 * Shared holder field, reassigned at the top of every getView call, so it only ever refers to
	 * the row currently being bound.
	 */
	private ViewHolder holder;

	public PayOtherAdapter(Activity activity, Context context,
			List<PayOtherBean> data) {
		this.activity = activity;
		this.mContext = context;
		this.payList = data;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return payList.size();
	}

	@Override
	public Object getItem(int position) {
		return payList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the list position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the layout root's own layout_ attributes from XML
			// are not applied to the row.
			convertView = mInflater.inflate(R.layout.item_pay_other, null);
			holder.mIvStatusIcon = (ImageView) convertView
					.findViewById(R.id.item_pay_other_iv);
			holder.mTvName = (TextView) convertView
					.findViewById(R.id.item_pay_other_tv_name);
			holder.mTvMoney = (TextView) convertView
					.findViewById(R.id.item_pay_other_tv_money);
			holder.mTvStatus = (TextView) convertView
					.findViewById(R.id.item_pay_other_tv_status);
			// Storing the holder in the tag lets recycled rows skip the four findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final PayOtherBean pay = payList.get(position);
		holder.mTvName.setText(pay.getName());
		// pay_money must be a numeric string: null throws NullPointerException and non-numeric
		// text throws NumberFormatException; "1000" is parsed to 1000.0 before formatting.
		holder.mTvMoney.setText(Utility
				.decimalFormat(Double.parseDouble(pay.getPay_money()))
				+ "元");
		// These three resets are needed because a recycled row may come from a failed record with
		// a visible icon, red text and an active click listener.
		holder.mIvStatusIcon.setVisibility(View.GONE);
		holder.mTvStatus.setTextColor(mContext.getResources().getColor(R.color.text_grey));
		holder.mTvStatus.setOnClickListener(null);

		String status = pay.getProgress_status();
		// Integer.parseInt throws on null or non-numeric status; an unlisted code shows an
		// empty status text.
		switch (Integer.parseInt(status)) {
		case 1:
			holder.mTvStatus.setText("待付款");
			break;
		// Codes 4, 8, 32, 64, 128, 256 and 1024 all show the same in-progress label in the default
		// grey.
		case 4:
			holder.mTvStatus.setText("支付中");
			break;
		case 8:
			holder.mTvStatus.setText("支付中");
			break;
		case 16:
			holder.mTvStatus.setText("转账失败");
			holder.mTvStatus.setTextColor(mContext.getResources().getColor(
					R.color.yuqi_red));
			// The icon and tap-to-toast appear only when there is a non-empty result message to
			// show.
			if (!TextUtils.isEmpty(pay.getPay_result())) {
				holder.mIvStatusIcon.setVisibility(View.VISIBLE);
				// The click listener is set only for failed rows; it is cleared above for every
				// other row.
				holder.mTvStatus.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The listener captures the final pay of this binding, so the toast shows
						// the message of the row that was bound last.
						ToastUtils.showToast(mContext, pay.getPay_result(), false, 0);
					}
				});
			} else {
				holder.mIvStatusIcon.setVisibility(View.GONE);
			}
			break;
		case 32:
			holder.mTvStatus.setText("支付中");
			break;
		case 64:
			holder.mTvStatus.setText("支付中");
			break;
		case 128:
			holder.mTvStatus.setText("支付中");
			break;
		case 256:
			holder.mTvStatus.setText("支付中");
			break;
		// 512 is the only code that shows the paid label, still in grey.
		case 512:
			holder.mTvStatus.setText("已付款");
			break;
		case 1024:
			holder.mTvStatus.setText("支付中");
			break;
		// Handled exactly like code 16: red text, plus the icon and message toast only when
		// pay_result is non-empty.
		case 2048:
			holder.mTvStatus.setText("转账失败");
			holder.mTvStatus.setTextColor(mContext.getResources().getColor(
					R.color.yuqi_red));
			if (!TextUtils.isEmpty(pay.getPay_result())) {
				holder.mIvStatusIcon.setVisibility(View.VISIBLE);
				holder.mTvStatus.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ToastUtils.showToast(mContext, pay.getPay_result(),
								false, 0);
					}
				});
			} else {
				holder.mIvStatusIcon.setVisibility(View.GONE);
			}
			
			break;
		default:
			holder.mTvStatus.setText("");
			break;
		}

		return convertView;
	}

	class ViewHolder {

		public ImageView mIvStatusIcon;
		public TextView mTvName;
		public TextView mTvMoney;
		public TextView mTvStatus;

	}

}
