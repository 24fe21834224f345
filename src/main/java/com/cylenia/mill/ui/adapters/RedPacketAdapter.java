/*
 * Lists red packets, or a single placeholder row when the list is empty. getItemViewType and
 * getViewTypeCount give packet rows and the placeholder separate recycling pools, so a recycled
 * view handed back always has the layout that the current mode expects. Each packet's status picks
 * its text colour and background. The layout's original background is captured at inflation, so
 * status 0 can restore it on a row that was grey before.
 */
package com.cylenia.mill.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylenia.R;
import com.cylenia.mill.bean.RedPacketBean;

import java.util.List;

/**
 * 红包列表
 */
public class RedPacketAdapter extends BaseAdapter {
	/**
	 * These equal the literal values 1 and 0 that getItemViewType returns for the empty and
	 * non-empty cases.
	 */
	public static final int VALUE_LIST = 0;
	public static final int VALUE_NO_DATA = 1;

	private List<RedPacketBean> data;
	private LayoutInflater mInflater;
	private Context mContext;

	public RedPacketAdapter(Context context, List<RedPacketBean> data) {
		this.data = data;
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}

	@Override
	public int getCount() {
		// An empty list still reports one row, so the placeholder layout can be shown.
		return data.size() == 0 ? 1 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// With an empty list, the placeholder's position 0 has no item, and get(0) throws
		// IndexOutOfBoundsException.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// 0为有数据listView 1为无数据listVIew
		return data.size() == 0 ? 1 : 0;
	}

	@Override
	public int getViewTypeCount() {
		// One type for packet rows and one for the empty placeholder.
		return 2;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// The size is read once, so the inflation choice and the binding choice below agree within
		// this call.
		int listSize = data.size();
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			if(listSize != 0){
				//不为空显示 item_red_packet
				convertView = mInflater.inflate(R.layout.item_red_packet, null);
				holder.mTvMoneyIcon = (TextView) convertView.findViewById(R.id.item_red_packet_tv_money_icon);
				holder.mTvMoney = (TextView) convertView.findViewById(R.id.item_red_packet_tv_money);
				holder.mTvTime = (TextView) convertView.findViewById(R.id.item_red_packet_tv_time);
				holder.mTvType = (TextView) convertView.findViewById(R.id.item_red_packet_tv_type);
				holder.mTvTishi = (TextView) convertView.findViewById(R.id.item_red_packet_tv_tishi);
				holder.mLayoutBottm = (RelativeLayout) convertView.findViewById(R.id.item_red_packet_layout);
				// The background is captured before any status has changed it, so it is the
				// layout's own drawable and status 0 can put it back.
				holder.mDefaultBg = holder.mLayoutBottm.getBackground();
			}else {
				// 为空显示 item_home_no_red_packet
				convertView = mInflater.inflate(R.layout.item_home_no_red_packet, null);
			}
			// The placeholder also gets a holder, but its fields stay null; it is never bound
			// below because listSize is 0 in that mode.
			convertView.setTag(holder);
		} else {
			// Because of the two view types, a recycled view here always matches the current mode,
			// so its holder fields are present when there is data.
			holder = (ViewHolder) convertView.getTag();
		}
		if(listSize != 0){
			//绑定不为空时的数据
			RedPacketBean redPacket = data.get(position);
			// 判断状态设置值
			int status = Integer.parseInt(redPacket.getStatus());
			// Status 0 uses R.color.red and restores the layout's original background; 1 and 2 use
			// text_red with a gray background. An unknown status keeps the previous colors.
			switch (status) {
			case 0:
				holder.mTvMoneyIcon.setTextColor(mContext.getResources().getColor(R.color.red));
				holder.mTvMoney.setTextColor(mContext.getResources().getColor(R.color.red));
				holder.mTvTime.setTextColor(mContext.getResources().getColor(R.color.red));
				holder.mTvType.setTextColor(mContext.getResources().getColor(R.color.red));
				holder.mLayoutBottm.setBackgroundDrawable(holder.mDefaultBg);
				break;
			case 1:
				holder.mTvMoneyIcon.setTextColor(mContext.getResources().getColor(R.color.text_red));
				holder.mTvMoney.setTextColor(mContext.getResources().getColor(R.color.text_red));
				holder.mTvTime.setTextColor(mContext.getResources().getColor(R.color.text_red));
				holder.mTvType.setTextColor(mContext.getResources().getColor(R.color.text_red));
				holder.mLayoutBottm.setBackgroundResource(R.drawable.bg_gray);
				break;
			case 2:
				holder.mTvMoneyIcon.setTextColor(mContext.getResources().getColor(R.color.text_red));
				holder.mTvMoney.setTextColor(mContext.getResources().getColor(R.color.text_red));
				holder.mTvTime.setTextColor(mContext.getResources().getColor(R.color.text_red));
				holder.mTvType.setTextColor(mContext.getResources().getColor(R.color.text_red));
				holder.mLayoutBottm.setBackgroundResource(R.drawable.bg_gray);
				break;
			default:
				break;
			}
			holder.mTvMoney.setText(redPacket.getMoney());
			holder.mTvType.setText(redPacket.getType_name());
			// The end time is shown after the prefix "有效期至" followed by two spaces.
			holder.mTvTime.setText("有效期至  " + redPacket.getEnd_time());
			holder.mTvTishi.setText(redPacket.getDesc());
		}
		return convertView;
	}

	class ViewHolder {

		public TextView mTvMoneyIcon;
		public TextView mTvMoney;
		public TextView mTvTime;
		public TextView mTvType;
		public TextView mTvTishi;
		public RelativeLayout mLayoutBottm;
		public Drawable mDefaultBg;
		public ImageView mIvIsUser;

	}

}
