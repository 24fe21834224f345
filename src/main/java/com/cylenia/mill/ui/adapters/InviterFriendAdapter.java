/*
 * Fills a ListView with one row per InviterFriendBean: avatar, name, phone, and either an action
 * button or a status label. Each row's child views are cached in a ViewHolder kept as the view's
 * tag, so recycled rows skip the lookups. Tapping a row's button stores the row position in
 * ConstantUtils.clickPosition. It then passes the friend's ids to
 * ApplicationController.sendFriendOptRequest with the NetworkHelper given at construction.
 */
package com.cylenia.mill.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylenia.R;
import com.cylenia.mill.bean.InviterFriendBean;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.core.NetworkHelper;
import com.cylenia.mill.logic.ApplicationController;
import com.cylenia.mill.utils.ConstantUtils;
import com.cylenia.mill.utils.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 邀请人好友列表
 */
public class InviterFriendAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Reassigned on every getView call to the holder of the row being bound, so it keeps nothing
	 * between calls.
	 */
	private ViewHolder holder;
	private List<InviterFriendBean> inviterFriendList;
	
	private NetworkHelper<ResponseBean> networkHelper;
	private ApplicationController app;
	
	/**
	 * The list is kept by reference, so later changes to it show once the adapter is notified.
	 * networkHelper and app are used only by the row button's click handler.
	 */
	public InviterFriendAdapter(Context mContext,
			List<InviterFriendBean> inviterFriendList, NetworkHelper<ResponseBean> networkHelper, ApplicationController app) {
		super();
		this.mContext = mContext;
		this.inviterFriendList = inviterFriendList;
		mInflater = LayoutInflater.from(mContext);
		this.networkHelper = networkHelper;
		this.app = app;
	}

	@Override
	public int getCount() {
		return inviterFriendList.size();
	}

	@Override
	public Object getItem(int position) {
		return inviterFriendList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		// Inflates and looks up the children only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_inviter_friend, null);
			holder.mIvHead = (ImageView) convertView.findViewById(R.id.item_inviter_friend_iv_head);
			holder.mTvName = (TextView) convertView.findViewById(R.id.item_inviter_friend_tv_name);
			holder.mTvPhone = (TextView) convertView.findViewById(R.id.item_inviter_friend_tv_phone);
			holder.mTvStatus = (TextView) convertView.findViewById(R.id.item_inviter_friend_tv_status);
			holder.mBtn = (Button) convertView.findViewById(R.id.item_inviter_friend_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final InviterFriendBean inviterFriend = inviterFriendList.get(position);
		ImageLoader.getInstance().displayImage(inviterFriend.getHead_pic(), holder.mIvHead, UIUtils.option_round);
				
		// With an ID-card name the label is that name followed by the nickname in brackets, e.g.
		// names A and B give "A(B)". Otherwise it is the nickname alone.
		if(TextUtils.isEmpty(inviterFriend.getId_card_name())){
			holder.mTvName.setText(inviterFriend.getNick_name());
		}else{
			holder.mTvName.setText(inviterFriend.getId_card_name()+"("+inviterFriend.getNick_name()+")");
		}
		// With an empty mobile the phone text is cleared, so a recycled row does not keep the previous
		// friend's number.
		if(!TextUtils.isEmpty(inviterFriend.getMobile())){
			holder.mTvPhone.setText("电话号码："+inviterFriend.getMobile());
		}else{
			holder.mTvPhone.setText("");
		}
		
		// The status arrives as a string, so a null or non-numeric value throws
		// NumberFormatException here. Value 1 shows the button and hides the label, while 2 and 4
		// hide the button and show a fixed label.
		int status = Integer.parseInt(inviterFriend.getStatus());
		switch (status) {
		case 1:
			holder.mBtn.setVisibility(View.VISIBLE);
			holder.mTvStatus.setVisibility(View.GONE);
			break;
		case 2:
			holder.mBtn.setVisibility(View.GONE);
			holder.mTvStatus.setVisibility(View.VISIBLE);
			holder.mTvStatus.setText("已接受");
			break;
		case 4:
			holder.mBtn.setVisibility(View.GONE);
			holder.mTvStatus.setVisibility(View.VISIBLE);
			holder.mTvStatus.setText("已拒绝");
			break;
		default:
			break;
		}
		// A fresh listener on every bind makes a recycled button act on this row's position and
		// friend.
		holder.mBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// 接受
				ConstantUtils.clickPosition = position;
				// Sends the friend's user_id and record_id with the fixed arguments "1" and "0",
				// after the row position has been stored in the static
				// ConstantUtils.clickPosition.
				app.sendFriendOptRequest(mContext, networkHelper, inviterFriend.getUser_id(), "1", "0", inviterFriend.getRecord_id());
			}
		});
		return convertView;
	}
	
	/**
	 * Holds the row's child views.
	 */
	class ViewHolder {
		public ImageView mIvHead;
		public TextView mTvName;
		public TextView mTvPhone;
		public TextView mTvStatus;
		public Button mBtn;
	}
}
