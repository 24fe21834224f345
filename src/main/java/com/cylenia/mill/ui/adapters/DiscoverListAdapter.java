/*
 * Lists discover entries as rows with an icon, loaded through the shared image loader, and a name.
 * Rows are recycled through a ViewHolder stored as each view's tag. An extra layout inside the row
 * appears only on the second row, and only when the list has more than one entry.
 */
package com.cylenia.mill.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylenia.R;
import com.cylenia.mill.bean.DiscoverListBean;
import com.cylenia.mill.utils.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @Description: 发现列表适配器
 **/
public class DiscoverListAdapter extends BaseAdapter{
		
	private List<DiscoverListBean> data;
	private LayoutInflater mInflater;

	public DiscoverListAdapter(Context context, List<DiscoverListBean> data) {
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
		ViewHolder viewHolder = null;
		// Child views are found once, when a row is inflated; a recycled row reuses the holder
		// from its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_discover, null);
			viewHolder.mLayoutItem = (RelativeLayout) convertView.findViewById(R.id.item_discover_layout);
			viewHolder.mIvIcon = (ImageView) convertView.findViewById(R.id.item_discover_iv__icon);
			viewHolder.mTvName = (TextView) convertView.findViewById(R.id.item_discover_tv__name);
			viewHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.item_discover_layout__item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag(); 
		}
		
		DiscoverListBean discoverListBean = data.get(position);
		ImageLoader.getInstance().displayImage(discoverListBean.getIcon_url(), viewHolder.mIvIcon, UIUtils.option);
		viewHolder.mTvName.setText(discoverListBean.getName());
		// Visibility is set on every path because a recycled row may carry the previous row's
		// state. With three entries the layout shows on row 1 only, and with one entry it shows on
		// no row.
		if(data.size() > 1){
			if(position == 1){
				viewHolder.mLayout.setVisibility(View.VISIBLE);
			}else{
				viewHolder.mLayout.setVisibility(View.GONE);
			}
		}else{
			viewHolder.mLayout.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * Holds the child views of one recycled row.
	 */
	class ViewHolder {
		public RelativeLayout mLayoutItem;
		public TextView mTvName;
		public ImageView mIvIcon;
		public LinearLayout mLayout;
	}
}
