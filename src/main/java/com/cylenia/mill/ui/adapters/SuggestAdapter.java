/*
 * Shows feedback messages as a two-sided chat: the user's own messages use the right-hand layout
 * and the others use the left-hand one. getView ignores convertView and inflates a new view on
 * every call, so a left layout is never rebound as a right one, or the other way round. Only the
 * user's own messages load an avatar; every message gets its content and a formatted time.
 */
package com.cylenia.mill.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylenia.R;
import com.cylenia.mill.model.Suggest;
import com.cylenia.mill.utils.UIUtils;
import com.cylenia.mill.utils.Utility;
import com.cylenia.mill.view.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 意见反馈 左右两边对话
 */
public class SuggestAdapter extends BaseAdapter {

	private static final String TAG = SuggestAdapter.class.getSimpleName();

	/**
	 * Read directly by getCount and getView, so it must be non-null.
	 */
	private List<Suggest> data;
	private LayoutInflater mInflater;
	private Context context;

	public SuggestAdapter(Context context, List<Suggest> data) {
		this.context = context;
		this.data = data;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public Object getItem(int position) {
		return this.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// convertView is never reused, so each call pays for a full inflate and view lookup, but
		// the layout always matches isMe.
		View view = null;
		Suggest suggest = this.data.get(position);
		boolean isMe = suggest.isMe();
		
		// 获取item布局
		if (isMe) {
			view = mInflater.inflate(R.layout.view_suggest_chat_right, null);
		} else {
			view = mInflater.inflate(R.layout.view_suggest_chat_left, null);
		}

		// A holder is built and tagged for every new view, but getView never reads it back.
		ViewHolder holder = new ViewHolder();
		holder.mAvatar = (CircularImage) view.findViewById(R.id.iv_avatar);
		holder.mTime = (TextView) view.findViewById(R.id.tv_date);
		holder.mContent = (TextView) view.findViewById(R.id.tv_content);
		holder.isMe = isMe;
		view.setTag(holder);

		// 只有自己的消息加载头像
		if (isMe) {
			ImageLoader.getInstance().displayImage(suggest.getHeadPic(), holder.mAvatar, UIUtils.option);
		} 

		holder.mContent.setText(suggest.getContent());
		// createtime is formatted by Utility.dateFormat before it is shown.
		holder.mTime.setText(Utility.dateFormat(suggest.getCreatetime()));

		return view;
	}

	static class ViewHolder {
		public CircularImage mAvatar;
		public TextView mContent;
		public TextView mTime;
		/**
		 * The default is always overwritten from the message when the holder is filled in.
		 */
		public boolean isMe = true;
	}

	public interface IMsgViewType {
		int IMVT_COM_MSG = 0;
		int IMVT_TO_MSG = 1;
	}

}
