/*
 * Lists loan bills, each row showing an IOU type label, description, status, a captioned date and
 * a signed, coloured amount. An empty list reports one row drawn from a no-data layout, kept as a
 * separate view type so recycled rows of the two layouts are not mixed. Month headers come from
 * the shared ConstantUtils.mapBill, looked up by list position. The is_lender value picks the
 * status wording, the amount colour and sign, and the date caption.
 */
package com.cylenia.mill.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylenia.R;
import com.cylenia.mill.bean.BillListBean;
import com.cylenia.mill.utils.ConstantUtils;
import com.cylenia.mill.utils.TimeUtils;
import com.cylenia.mill.utils.Utility;

import java.util.List;

public class BillListAdapter extends BaseAdapter {
	private List<BillListBean> data;
	private LayoutInflater mInflater;
	private Context mContext;

	/**
	 * View type for bill rows; VALUE_NO_DATA applies only when the list is empty.
	 */
	public static final int VALUE_LIST = 0;
	public static final int VALUE_NO_DATA = 1;

	public BillListAdapter(Context mContext, List<BillListBean> list) {
		this.mContext = mContext;
		this.data = list;
		this.mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// An empty list still yields one row so the no-data view can be drawn; that row has no
		// bill behind it, so getItem(0) has no element to return.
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

	public int getItemViewType(int position) {
		return data.size() == 0 ? VALUE_NO_DATA : VALUE_LIST;
	}

	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		ViewNoHolder viewNoHolder = null;
		int type = getItemViewType(position);
		
		// A row's child views are looked up once, when it is inflated, and stored as its tag; a
		// recycled row hands them back without another lookup.
		if (convertView == null) {
			if (type == VALUE_LIST) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_bill, null);
				viewHolder.mLayoutDate = (LinearLayout) convertView.findViewById(R.id.item_bill_show_date);
				viewHolder.mTvData = (TextView) convertView.findViewById(R.id.item_bill_tv_date);
				viewHolder.mTvType = (TextView) convertView.findViewById(R.id.item_bill_tv_type);
				viewHolder.mTvDesc = (TextView) convertView.findViewById(R.id.item_bill_tv_desc);
				viewHolder.mTvStatus = (TextView) convertView.findViewById(R.id.item_bill_tv_status);
				viewHolder.mTvTime = (TextView) convertView.findViewById(R.id.item_bill_tv_time);
				viewHolder.mTvMoney = (TextView) convertView.findViewById(R.id.item_bill_tv_money);
			} else {
				viewNoHolder = new ViewNoHolder();
				convertView = mInflater.inflate(R.layout.view_no_data, null);
				viewNoHolder.mLayoutNoData = (RelativeLayout)convertView.findViewById(R.id.view_no_data_layout);
			}
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if (type == VALUE_LIST) {
			BillListBean billListBean = data.get(position);
			// iou_type is a numeric code held as a string: 16 or 32 give the car-purchase label, 1
			// the acquaintance label, 256 or 512 the trial-loan label, and any other code the
			// generic label.
			if (billListBean.getIou_type().equals("16") || billListBean.getIou_type().equals("32")) {// 购车
				viewHolder.mTvType.setText("购车借条");
			} else if (billListBean.getIou_type().equals("1")) {// 熟人
				viewHolder.mTvType.setText("熟人借条");
			} else if (billListBean.getIou_type().equals("256") || billListBean.getIou_type().equals("512")) {// 千元试借
				viewHolder.mTvType.setText("千元试借");
			} else {// 其他
				viewHolder.mTvType.setText("其他借条");
			}

			viewHolder.mTvDesc.setText(billListBean.getDesc());
			// The header shows only when mapBill has an entry for this position equal to the
			// bill's year-and-month text, and that entry becomes the header label.
			if((ConstantUtils.mapBill.get(position)!=null) &&
					(ConstantUtils.mapBill.get(position).equals(TimeUtils.getData(billListBean.getPay_date(), "yyyy年MM月")))){
				viewHolder.mLayoutDate.setVisibility(View.VISIBLE);
				viewHolder.mTvData.setText(ConstantUtils.mapBill.get(position));
			}else{
				viewHolder.mLayoutDate.setVisibility(View.GONE);
			}
			
			// is_lender 0 is the borrower's side: statuses read as to-pay or paid, the amount is
			// green with a leading minus sign, and the date is captioned as the repayment date.
			if("0".equals(billListBean.getIs_lender())){
				// progress_status must parse as an integer. Codes not listed clear the status text.
				int process_status = Integer.parseInt(billListBean.getProgress_status());
				// 1 means awaiting, 512 done, 16 and 2048 a failed transfer, and 4, 8, 32, 64,
				// 128, 256, 1024 and 4096 in progress.
				switch (process_status) {
				case 1:
					viewHolder.mTvStatus.setText("待付款");
					break;
				case 512:
					viewHolder.mTvStatus.setText("已付款");
					break;
				case 16:
					viewHolder.mTvStatus.setText("转账失败");
					break;
				case 2048:
					viewHolder.mTvStatus.setText("转账失败");
					break;
				case 4:
				case 8:
				case 32:
				case 64:
				case 128:
				case 256:
				case 1024:
				case 4096:
					viewHolder.mTvStatus.setText("支付中");
					break;

				default:
					viewHolder.mTvStatus.setText("");
					break;
				}
				viewHolder.mTvMoney.setTextColor(mContext.getResources().getColor(R.color.bill_green));
				// pay_money must parse as a double; for example, 1500 is shown as a minus sign
				// followed by Utility.decimalFormat's text for 1500.0.
				viewHolder.mTvMoney.setText("-"+Utility.decimalFormat(Double.parseDouble(billListBean.getPay_money())));
				viewHolder.mTvTime.setText("还款日期："+TimeUtils.getData(billListBean.getPay_date(), "yyyy年MM月dd日"));
			}else if("1".equals(billListBean.getIs_lender())){
				int process_status = Integer.parseInt(billListBean.getProgress_status());
				switch (process_status) {
				case 1:
					viewHolder.mTvStatus.setText("待收款");
					break;
				case 512:
					viewHolder.mTvStatus.setText("已收款");
					break;
				case 16:
					viewHolder.mTvStatus.setText("转账失败");
					break;
				case 2048:
					viewHolder.mTvStatus.setText("转账失败");
					break;
				case 4:
				case 8:
				case 32:
				case 64:
				case 128:
				case 256:
				case 1024:
				case 4096:
					viewHolder.mTvStatus.setText("支付中");
					break;

				default:
					viewHolder.mTvStatus.setText("");
					break;
				}
				viewHolder.mTvMoney.setTextColor(mContext.getResources().getColor(R.color.bill_red));
				viewHolder.mTvMoney.setText(Utility.decimalFormat(Double.parseDouble(billListBean.getPay_money())));
				viewHolder.mTvTime.setText("收款日期："+TimeUtils.getData(billListBean.getPay_date(), "yyyy年MM月dd日"));
			}
		}

		return convertView;
	}

	class ViewHolder {
		private LinearLayout mLayoutDate;
		private TextView mTvData;
		private TextView mTvType;
		private TextView mTvDesc;
		private TextView mTvStatus;
		private TextView mTvTime;
		private TextView mTvMoney;
	}
	
	class ViewNoHolder{
		public RelativeLayout mLayoutNoData;
	}
}
