/*
 * Adapts a list of loan platforms for the home screen. Each row is filled with a logo, name,
 * starting rate and its period, intro, an optional tag image and a star rating derived from the
 * success rate. Rows reuse inflated views through a ViewHolder stored as the view's tag. When the
 * list is empty at inflation time, a no-data layout is inflated instead and left unfilled, and
 * getItemViewType reports the two cases as VALUE_NO_DATA and VALUE_LIST.
 */
package com.cylenia.mill.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylenia.R;
import com.cylenia.mill.http.response.model.LoanPlantFromsResponse;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/***
 * 首页借贷平台列表适配器
 */

public class NewIouHomeListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The constructor replaces this initial list with the caller's list reference, so the caller's
	 * later changes appear once the adapter is notified.
	 */
	private ArrayList<LoanPlantFromsResponse> IouList = new ArrayList<LoanPlantFromsResponse>();
	private String money, amount;
	
	/**
	 * Only VALUE_LIST and VALUE_NO_DATA are returned by getItemViewType, which matches the count
	 * of two declared below.
	 */
	public static final int VALUE_LIST = 0;// 数据list
	public static final int VALUE_NO_DATA = 1;// 展示空页面
	public static final int VALUE_HEAD = 2;
	public static final int VALUE_HEAD_SECOND = 3;

	public NewIouHomeListAdapter(Context context,ArrayList<LoanPlantFromsResponse> mLoanPlantDataList) {
		this.mContext = context;
		this.IouList = mLoanPlantDataList;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return IouList.size();
	}

	@Override
	public Object getItem(int position) {
		return IouList.get(position);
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

		// The type depends only on whether the list is empty, not on the position, so all rows
		// share one type at any moment.
		int dataType = IouList.size() == 0 ? VALUE_NO_DATA : VALUE_LIST;

		return dataType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int size = IouList.size();
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The layout is chosen by the list size at creation time. Only the list layout's
			// holder fields are filled, and the no-data holder carries just mLayoutNoData.
			if (size!=0) {
				convertView = mInflater.inflate(R.layout.item_home_list_iou,
						null);
				holder.mIvIcon = (ImageView) convertView
						.findViewById(R.id.item_home_list_iv_icon);
				holder.mTvCompayName = (TextView) convertView
						.findViewById(R.id.tv_company_name);
				holder.mTvRateMuch = (TextView) convertView
						.findViewById(R.id.tv_interest_rate_much);
				holder.mTvInterestRate = (TextView) convertView
						.findViewById(R.id.tv_interest_rate);
				holder.mTvContent = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.mTvStrengths = (ImageView) convertView
						.findViewById(R.id.iv_strengths);
				holder.rlBar = (RatingBar) convertView
						.findViewById(R.id.rb_star);
			} else {
				convertView = mInflater.inflate(
						R.layout.item_home_no_data,
						null);
				holder.mLayoutNoData = (RelativeLayout)convertView.findViewById(R.id.ll_home_iou_rlayout_no_list);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (size != 0) {
			// Rate type 1 is labelled daily and 2 monthly, and every other value, including 0, is
			// labelled annual.
			if (IouList.get(position).getRate_type()==1) {
				holder.mTvInterestRate.setText("日利率");
			} else if(IouList.get(position).getRate_type()==2) {
				holder.mTvInterestRate.setText("月利率");
			} else {
				holder.mTvInterestRate.setText("年利率");
			}
			
			//显示标签
			if(IouList.get(position).getTag_type()!=null&&IouList.get(position).getTag_type()!=0){
				// A non-null, non-zero tag type shows the tag image loaded from its URL.
				holder.mTvStrengths.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(IouList.get(position).getTag_pic_url(), holder.mTvStrengths);
			}else{
				// INVISIBLE rather than GONE keeps the tag's space, so recycled rows keep the same
				// alignment with or without a tag.
				holder.mTvStrengths.setVisibility(View.INVISIBLE);
			}
			
			holder.mTvCompayName.setText(IouList.get(position).getName());
			// The rate string is shown as given with a percent sign and the suffix; for example,
			// "0.05" becomes "0.05% 起".
			holder.mTvRateMuch.setText(IouList.get(position).getRate() + "% 起");
			holder.mTvContent.setText(IouList.get(position).getIntro());
			ImageLoader.getInstance().displayImage(IouList.get(position).getLogo_url(),
					holder.mIvIcon);
			// The success rate, as a percentage string, becomes a star value through parseFloat,
			// and it falls back to 0 stars when it is missing or unparsable.
			holder.rlBar.setRating(parseFloat(IouList.get(position).getSucc_rate(), 0));
		}
		return convertView;
	}

	// 成功率(百分制)换算为五星评分
	public static float parseFloat(String str, float defaultValue)
	{
	    // Empty or null input returns defaultValue untouched. Otherwise the value is divided by
	    // 20, so "90" gives 4.5 stars and "100" gives 5. A non-numeric string such as "abc" throws
	    // inside the try, the exception is ignored, and the default is returned.
	    if (!TextUtils.isEmpty(str)) {
	        try
	        {
	            defaultValue = Float.parseFloat(str)/20;
	        }
	        catch (Exception e)
	        {

	        }
	    }

	    return defaultValue;
	}


	/**
	 * Holds view references for either layout. Only the fields looked up in getView are ever
	 * assigned, and the rest stay null.
	 */
	public class ViewHolder {
		public ImageView mIvIcon, mIvColor, mTvStrengths;
		public TextView mTvInterestRate, mTvCompayName, mTvMoney,
				mTvInOrOut, mTvContent, mTvType, mTvTime,mTvRateMuch;
		public LinearLayout mLayout;
		public RatingBar rlBar;
		public ImageView mIvStatus;
		public TextView mTvStatus;

		public LinearLayout mLayoutTouzi;
		public TextView mTvRenChouMoney, mTvRenChouFenShu;

		public LinearLayout mLayoutZhinan, mLayoutJieqian, mLayoutZhongchou;
		public TextView mPublicIouMoney, mPublicIouUsers;

		public TextView mTvDaoZhangMoney, mTvDaoZhangFenShu;
		public RelativeLayout mLayoutNoData;
	}
}
