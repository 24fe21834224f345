/*
 * Lists friends grouped by sort letter. Each row has a letter header at the start of its group, an
 * avatar, a nickname, a mobile number and a trash icon that reports the row's position to a
 * removal callback. An empty list yields one placeholder row: flag 0 picks the no-red-packet
 * layout and any other value the no-friend layout. A row's section is the first character of its
 * sort letters, and a row starts a group when it is the first position whose uppercased first
 * character matches that section.
 */
package com.cylenia.mill.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.easemob.easeui.swipe.SwipeLayout;
import com.cylenia.R;
import com.cylenia.mill.bean.InviterFriendBean;
import com.cylenia.mill.utils.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @ClassName: FriendListAdapter 
 * @Description: 朋友
 **/
public class FriendListAdapter extends BaseAdapter implements SectionIndexer {

	private List<InviterFriendBean> list = null;
	private Context mContext;
	private int flag;
	public static final int VALUE_LIST = 0;
	public static final int VALUE_NO_DATA = 1;
	/**
	 * Reassigned on every getView call, so it refers to the holder of the row bound most recently.
	 */
	public ViewHolder viewHolder;

	/**
	 * The remove callback belongs to this adapter instance.
	 */
	CallBackRemoveClick removeData;
	/**
	 * The callback may be left null, in which case trash clicks do nothing.
	 */
	public void setRemoveData(CallBackRemoveClick removeData) {
		this.removeData = removeData;
	}
	public FriendListAdapter(Context mContext, List<InviterFriendBean> list,
			int flag) {
		this.mContext = mContext;
		this.list = list;
		this.flag = flag;
	}

	/**
	 * Swaps in the given list and tells the view to redraw all rows.
	 */
	public void updateListView(List<InviterFriendBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		// An empty list counts as one row so the placeholder can show.
		return list.size() == 0 ? 1 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return list.size() == 0 ? VALUE_NO_DATA : VALUE_LIST;
	}

	public int getViewTypeCount() {
		return 2;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		// Each inflated row gets a holder as its tag; for placeholder rows the holder stays empty
		// because no child views are looked up.
		viewHolder = null;
		int type = getItemViewType(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			if (type != VALUE_NO_DATA) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.sort_listview_item_slider, null);
				viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
				viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
				viewHolder.tvPhone = (TextView) view.findViewById(R.id.phone);
				viewHolder.tvStatus = (TextView) view.findViewById(R.id.sort_listview_tv_status);
				viewHolder.ivLine = (ImageView)view.findViewById(R.id.iv_line);
				viewHolder.iv_icon = (ImageView)view.findViewById(R.id.iv_icon);
				viewHolder.mCheckBox = (CheckBox) view.findViewById(R.id.checkbox);
				viewHolder.mBtn = (Button)view.findViewById(R.id.sort_listview_btn);
				viewHolder.mLayout = (LinearLayout)view.findViewById(R.id.sort_listview_layout_btn);
				viewHolder.mswipe = (SwipeLayout)view.findViewById(R.id.swipe);
				viewHolder.trash = (ImageView)view.findViewById(R.id.trash);
			}else if(flag == 0){
				view = LayoutInflater.from(mContext).inflate(R.layout.item_no_red_packet, null);
			}else {
				view = LayoutInflater.from(mContext).inflate(R.layout.item_no_friend, null);
			}
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		if (type != VALUE_NO_DATA) {
			final InviterFriendBean mContent = list.get(position);
			int section = getSectionForPosition(position);
			// For example, with sort letters A, A, B, the letter header shows on rows 0 and 2, and
			// row 1 shows the divider line instead.
			if (position == getPositionForSection(section)) {
				viewHolder.tvLetter.setVisibility(View.VISIBLE);
				viewHolder.tvLetter.setText(mContent.getSortLetters());
				viewHolder.ivLine.setVisibility(View.GONE);
			} else {
				viewHolder.tvLetter.setVisibility(View.GONE);
				viewHolder.ivLine.setVisibility(View.VISIBLE);
			}
			
			ImageLoader.getInstance().displayImage(mContent.getHead_pic(), viewHolder.iv_icon, UIUtils.option_round);
			viewHolder.tvTitle.setText(mContent.getNick_name());
			viewHolder.tvPhone.setText("手机号码："+ mContent.getMobile());

			viewHolder.mLayout.setVisibility(View.GONE);
			viewHolder.tvStatus.setVisibility(View.GONE);
			viewHolder.mCheckBox.setVisibility(View.GONE);
		}
		if (type != VALUE_NO_DATA){
			// A new listener is set on each bind so a recycled row reports its current position,
			// not the position it was first drawn for.
			viewHolder.trash.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (removeData != null) {
						removeData.callbackRemove(position);
					}
				}
			});
		}
		return view;
	}

	class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		TextView tvPhone;
		CheckBox mCheckBox;
		TextView tvStatus;
		Button mBtn;
		LinearLayout mLayout;
		ImageView ivLine;
		ImageView iv_icon;
		// item右滑进行删除
		SwipeLayout mswipe;
		ImageView trash;
		ImageView ivArrows;
	}
	
	public interface CallBackRemoveClick {
		void callbackRemove(int mPosition);
	}
	
	public int getSectionForPosition(int position) {
		// Uses the first sort letter's character code as the section number; for example, 'B'
		// gives 66.
		return list.get(position).getSortLetters().charAt(0);
	}

	public int getPositionForSection(int section) {
		// Scans from the top and returns the first matching index, or -1 when no item's uppercased
		// first letter equals the section.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	public Object[] getSections() {
		// No section labels are supplied; the letter headers come from the sort letters in
		// getView.
		return null;
	}

}
