/*
 * Fills a ListView with IousResponse records, or with a single placeholder row when the list is
 * empty. The in_out value fixed at construction picks captions, colours and the empty-list
 * message. Each record's type picks a category label, and its is_expired, progress_status and
 * distance_curr_pay_day pick the status text, icon and tip line. Two view types keep record rows
 * and the placeholder in separate recycling pools, and a ViewHolder in each view's tag caches
 * child lookups.
 */
package com.cylenia.mill.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylenia.R;
import com.cylenia.mill.http.response.model.IousResponse;
import com.cylenia.mill.ui.CreateIou_103_Activity;
import com.cylenia.mill.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.List;

public class IouAdapter extends BaseAdapter {

	public static final int VALUE_LIST = 0;
	public static final int VALUE_NO_DATA = 1;
	private Context mContext;
	private LayoutInflater mInflater;
	private List<IousResponse> data;
	/**
	 * Selects captions, title colour and the empty-list message; the branches below handle 11, 21
	 * and 41.
	 */
	private int in_out;

	public IouAdapter(Context context, List<IousResponse> data, int in_out) {
		super();
		this.mContext = context;
		this.data = data;
		this.in_out = in_out;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// An empty list still reports one row so the placeholder can be drawn, e.g. 0 records give
		// a count of 1 and 3 records give 3.
		return data.size() == 0 ? 1 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// Reads the list directly, so it is valid only where data holds a record at that position.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// All rows share one type, decided by whether the list is empty. With two types the
		// ListView keeps the two layouts in separate pools, so a convertView always matches the
		// layout needed.
		return data.size() == 0 ? VALUE_NO_DATA : VALUE_LIST;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		final int value = data.size();
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The layout depends on the list size, not on convertView. The tip view starts
			// invisible and is shown only by the status logic below.
			if (value != 0) {
				convertView = mInflater.inflate(R.layout.item_iou_list, null);

				holder.mTvTitle = (TextView) convertView.findViewById(R.id.iou_list_tv_is_lend_title);
				holder.mTvType = (TextView) convertView.findViewById(R.id.iou_list_tv_type);
				holder.mTvMoneyTitle = (TextView) convertView.findViewById(R.id.iou_list_tv_xuqiu_money_title);
				holder.mTvMoney = (TextView) convertView.findViewById(R.id.iou_list_tv_xuqiu_money);
				holder.mTvTimeTitle = (TextView) convertView.findViewById(R.id.iou_list_tv_xuqiu_time_title);
				holder.mTvTime = (TextView) convertView.findViewById(R.id.iou_list_tv_xuqiu_time);
				holder.mTvTiShi = (TextView) convertView.findViewById(R.id.iou_list_tv_tishi);
				holder.mTvStatus = (TextView) convertView.findViewById(R.id.iou_list_tv_status);
				holder.mIvStatus = (ImageView) convertView.findViewById(R.id.iou_list_iv_status);
				holder.mIvColor = (ImageView) convertView.findViewById(R.id.iou_list_iv_color);
				holder.mCreateTime = (LinearLayout) convertView.findViewById(R.id.ll_create_order_time);
				holder.mTvTiShi.setVisibility(View.INVISIBLE);
			} else {
				convertView = mInflater.inflate(R.layout.item_no_friend,
						null);
				holder.mTvNoData = (TextView) convertView.findViewById(R.id.item_no_iou_data_tv);
				holder.mBtnIou = (Button) convertView.findViewById(R.id.tem_no_iou_data_btn);
			}
		
			// Tagging the holder lets later calls with this convertView skip the findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (value != 0) {
			IousResponse model = data.get(position);
			// Values 11 and 21 set the title, colour bar and the money and time captions. Value 41
			// hides the creation-time row and sets only the captions.
			if (in_out == 11) {
				holder.mCreateTime.setVisibility(View.VISIBLE);
				holder.mIvColor.setBackgroundColor(mContext.getResources().getColor(R.color.home_list_borrow));
				holder.mTvMoneyTitle.setText("借入金额:");
				holder.mTvTimeTitle.setText("借入时间:");
				if (model.type == 16 || model.type == 32)
					holder.mTvTitle.setText("向朋友借");
				else if(model.type == 1){
					holder.mTvTitle.setText(Html.fromHtml("向<font color=\"#8481ff\">" + model.lender_card_name + "</font>借"));
				}
			} else if (in_out == 21) {
				holder.mCreateTime.setVisibility(View.VISIBLE);
				holder.mTvTitle.setText(Html.fromHtml("借给<font color=\"#8481ff\">" + model.borrower_card_name + "</font>"));
				holder.mIvColor.setBackgroundColor(mContext.getResources().getColor(R.color.home_list_lend));
				holder.mTvMoneyTitle.setText("借出金额:");
				holder.mTvTimeTitle.setText("借出时间:");
			}else if (in_out == 41) {
				holder.mCreateTime.setVisibility(View.GONE);
				holder.mTvMoneyTitle.setText("借款金额:");
				holder.mTvTimeTitle.setText("创建时间:");
			}

			// Category label by type: 16 and 32 share one label, 256 and 512 share another, and 1,
			// 1024 and 2048 each have their own. Any other type gets the fallback label.
			if (model.type == 16 || model.type == 32) {
				holder.mTvType.setText("购车借条");
			} else if (model.type == 1) {
				holder.mTvType.setText("熟人借条");
			} else if (model.type == 1024) {
				holder.mTvType.setText("熟人借款");
			} else if (model.type == 256 || model.type == 512) {
				holder.mTvType.setText("千元试借");
			} else if (model.type == 2048) {
				holder.mTvType.setText("公开借款");
			} else {
				holder.mTvType.setText("其他借条");
			}

			// The money value is turned into a string and parsed back to double for
			// Utility.decimalFormat, e.g. 1500 becomes "1500" and then 1500.0. A null value would
			// become "null" and throw NumberFormatException.
			holder.mTvMoney.setText(Utility.decimalFormat(Double.parseDouble(model.money + "")));
			// The pattern gives a four-digit year and two-digit month and day joined by dots.
			// start_pay_time is shown when present, otherwise create_time, which must then be
			// non-null.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
			
			if (model.start_pay_time != null) {
				holder.mTvTime.setText(sdf.format(model.start_pay_time));
			} else {
				holder.mTvTime.setText(sdf.format(model.create_time));
			}

			// An is_expired of "1" takes precedence over progress_status: the overdue icon and
			// label are shown, the tip is hidden, and the status switch is skipped.
			if (!TextUtils.isEmpty(model.is_expired) && "1".equals(model.is_expired)) {
				holder.mIvStatus.setVisibility(View.VISIBLE);
				holder.mIvStatus.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_1_3_yuqi));
				holder.mTvStatus.setText("已逾期");
				holder.mTvTiShi.setVisibility(View.INVISIBLE);
			} else {
				// progress_status is compared with equals and then unboxed by the switch, so it
				// must be non-null here. The tip shows for status 256 or in_out 41; for 41 it
				// carries the pay or creation date, and for 256 the switch fills it in.
				if (model.progress_status.equals(256) || in_out == 41) {
					holder.mTvTiShi.setVisibility(View.VISIBLE);
					if (in_out == 41) {
						if (model.start_pay_time != null) {
							holder.mTvTiShi.setText(sdf.format(model.start_pay_time));
						} else {
							holder.mTvTiShi.setText(sdf.format(model.create_time));
						}
					}
				} else {
					holder.mTvTiShi.setVisibility(View.INVISIBLE);
				}

				// The icon is made visible before the switch so a recycled row whose icon was
				// hidden shows it again; individual cases hide it.
				holder.mIvStatus.setVisibility(View.VISIBLE);
				switch (model.progress_status) {
				case 1:// 未发送
					// Types 1024 and 256 get the created label with no icon, and other types get
					// the unsent label and icon. The 2048 check runs afterwards, so it overrides
					// both.
					if (model.type == 1024 || model.type == 256) {
						holder.mTvStatus.setText("已创建");
						holder.mIvStatus.setVisibility(View.GONE);
					} else {
						holder.mTvStatus.setText("未发送");
						holder.mIvStatus.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_1_1_zhuangtai_daiqueren));
					}
					if (model.type == 2048) {
						holder.mTvStatus.setText("保密");
						holder.mIvStatus.setVisibility(View.GONE);
					}
					break;
				case 2:// 待确认
					// Under in_out 41, types 1024 and 256 get the created label as in case 1, and
					// other types the pending label and icon. Type 2048 again overrides last.
					if (in_out == 41) {
						if (model.type == 1024 || model.type == 256) {
							holder.mTvStatus.setText("已创建");
							holder.mIvStatus.setVisibility(View.GONE);
						} else {
							holder.mTvStatus.setText("待确认");
							holder.mIvStatus.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_1_1_zhuangtai_shouquan));
						}
					} else {
						holder.mTvStatus.setText("待确认");
						holder.mIvStatus.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_1_1_zhuangtai_shouquan));
					}
					if (model.type == 2048) {
						holder.mTvStatus.setText("公开");
						holder.mIvStatus.setVisibility(View.GONE);
					}
					break;
				case 4:// 待同意
					holder.mTvStatus.setText("待同意");
					holder.mIvStatus.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_1_1_zhuangtai_shouquan));
					break;
				case 8:// 支付中
					holder.mTvStatus.setText("支付中");
					holder.mIvStatus.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_1_1_zhuangtai_shouquan));
					break;
				case 16:// 代扣失败
					holder.mTvStatus.setText("代扣失败");
					holder.mIvStatus.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_1_1_zhuangtai_cuowu));
					break;
				case 32:// 退款中
					holder.mTvStatus.setText("退款中");
					holder.mIvStatus.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_1_1_zhuangtai_cuowu));
					break;
				case 64:// 退款失败
					holder.mTvStatus.setText("退款失败");
					holder.mIvStatus.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_1_1_zhuangtai_cuowu));
					break;
				case 128:// 退款成功
					holder.mTvStatus.setText("退款成功");
					holder.mIvStatus.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_1_1_zhuangtai_cuowu));
					break;
				case 256:// 生效中
					// The days-to-pay value picks the tip: 0 and 1 give fixed texts, while e.g. 5
					// gives "5天后还款" with the number coloured. A negative value turns the row into
					// the overdue label and icon and hides the tip.
					if (model.distance_curr_pay_day >= 0) {
						holder.mTvStatus.setText("生效中");
						holder.mIvStatus.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_1_1_zhuangtai_daozhang));
						holder.mTvTiShi.setVisibility(View.VISIBLE);
						if (model.distance_curr_pay_day == 0) {
							holder.mTvTiShi.setText("今日到期");
						} else if (model.distance_curr_pay_day == 1) {
							holder.mTvTiShi.setText("明天到期");
						} else {
							String tishi = "<font color=\"#8481ff\">" + model.distance_curr_pay_day + "</font>天后还款";
							holder.mTvTiShi.setText(Html.fromHtml(tishi));
						}
					} else {
						holder.mTvTiShi.setVisibility(View.INVISIBLE);
						holder.mIvStatus.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_1_3_yuqi));
						holder.mTvStatus.setText("已逾期");
					}
					break;
				case 512:// 已结束
					holder.mTvStatus.setText("已结束");
					holder.mIvStatus.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_1_1_zhuangtai_daiqueren));
					break;

				default:
					break;
				}
			}
		} else {
			// The empty-list message depends on in_out, and the create button is hidden for 11, 21
			// and 41.
			if (in_out == 11) {
				holder.mTvNoData.setText("您还没有借入借条,下拉可刷新");
				holder.mTvNoData.setVisibility(View.VISIBLE);
				holder.mBtnIou.setVisibility(View.GONE);
			} else if (in_out == 21) {
				holder.mTvNoData.setVisibility(View.VISIBLE);
				holder.mBtnIou.setVisibility(View.GONE);
				holder.mTvNoData.setText("您还没有借出借条,下拉可刷新");
			}else if (in_out == 41) {
				holder.mTvNoData.setVisibility(View.VISIBLE);
				holder.mBtnIou.setVisibility(View.GONE);
				holder.mTvNoData.setText("您还没有借款请求,下拉可刷新");
				
			}
			// A click starts CreateIou_103_Activity from mContext.
			holder.mBtnIou.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, CreateIou_103_Activity.class);
					mContext.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	/**
	 * One holder type serves both layouts; only the fields found in the inflated layout are set,
	 * and the rest stay null.
	 */
	class ViewHolder {
		public TextView mTvTitle;
		public TextView mTvType;
		public TextView mTvMoneyTitle;
		public TextView mTvMoney;
		public TextView mTvTimeTitle;
		public TextView mTvTime;
		public TextView mTvTiShi;
		public TextView mTvStatus;
		public ImageView mIvStatus;
		public Button mBtnIou;
		public ImageView mIvColor;
		public TextView mTvNoData;
		public LinearLayout mCreateTime;
	}
}
