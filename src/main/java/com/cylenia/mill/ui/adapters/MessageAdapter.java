/*
 * Renders MessageResponse items as message cards, using the from field to choose between a
 * home-screen card and a regular card. The home variant hides the sender line and shows the start
 * time. The regular variant shows the creation time, and both variants format it as yyyy-MM-dd
 * HH:mm:ss.
 */
package com.cylenia.mill.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylenia.R;
import com.cylenia.mill.http.response.model.MessageResponse;

import java.text.SimpleDateFormat;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
	
	private List<MessageResponse> data;
	
	private LayoutInflater mInflater;
	
	/**
	 * The value "home" selects the home card layout, and any other value selects the regular card.
	 * The field starts as an empty string.
	 */
	private String from="";

	public MessageAdapter(Context c, List<MessageResponse> pData) {
		this.data = pData;
		mInflater = LayoutInflater.from(c);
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
		MessageResponse messageResponse = data.get(position);
		
		// A new card is inflated on each call, so the hidden sender line never carries over to
		// another row.
		if(from.equals("home"))
			{convertView = mInflater.inflate(R.layout.view_message_home_card, null);}
		else
			{convertView = mInflater.inflate(R.layout.view_message_card, null);}
		
		TextView messageFrom = (TextView) convertView.findViewById(R.id.tv_message_from);
		TextView mContent = (TextView) convertView.findViewById(R.id.tv_content);
		TextView mTime = (TextView) convertView.findViewById(R.id.tv_time);
		
		if(from.equals("home")){
			messageFrom.setVisibility(View.GONE);
			mTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(messageResponse.start_time));
		}else{
			mTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(messageResponse.create_time));
		}
		
		if(messageResponse!=null){
			// This local variable shadows the from field, and the layout choice above already used
			// the field.
			String from = messageResponse.nick_name;
			String content = messageResponse.content;
			if(!TextUtils.isEmpty(from)){
				// The label is fixed text, shown only when nick_name is non-empty. An empty
				// nick_name or content leaves the layout's default text.
				messageFrom.setText("来自："+"系统");
			}
			if(!TextUtils.isEmpty(content)){
				mContent.setText(content);
			}
		}
		
		
		return convertView;
	}
	

}
