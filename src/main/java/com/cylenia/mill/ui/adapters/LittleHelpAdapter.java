/*
 * Builds list rows for system notices held as SysMsgResponse items. Each row shows the title, a
 * creation time that is shortened for notices created today, and either text content or a banner
 * image, chosen by the notice's link type. Four helper methods wire the clicks. The H5 variants
 * open WebActivity with the notice's link URL. The native variants pick a screen from the notice's
 * link event and pass values taken from its event variables. The constructor's Context is used
 * both to inflate rows and to start those activities, and notices whose flag is 1 are drawn in
 * grey.
 */
package com.cylenia.mill.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylenia.R;
import com.cylenia.mill.http.response.model.SysMsgResponse;
import com.cylenia.mill.ui.IouRecommandListAc;
import com.cylenia.mill.ui.ProfileInforAc;
import com.cylenia.mill.ui.PublicDetailActivity;
import com.cylenia.mill.ui.RecommandPlatForm;
import com.cylenia.mill.ui.WebActivity;
import com.cylenia.mill.utils.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LittleHelpAdapter extends BaseAdapter {
	
	/**
	 * Kept for resource lookups and for starting activities from the click listeners created in
	 * the helper methods below.
	 */
	private Context context;
	
	private List<SysMsgResponse> data;
	
	private LayoutInflater mInflater;

	public LittleHelpAdapter(Context c, List<SysMsgResponse> pData) {
		this.data = pData;
		mInflater = LayoutInflater.from(c);
		this.context = c;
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
		final SysMsgResponse sysMsgResponse = data.get(position);
		// A fresh card is inflated on every call and convertView is not reused, so every
		// visibility change and listener below starts from the layout's defaults.
		convertView = mInflater.inflate(R.layout.view_little_help_card, null);
		TextView messageFrom = (TextView) convertView.findViewById(R.id.tv_message_from);
		TextView mTime = (TextView) convertView.findViewById(R.id.tv_time);
		TextView mContent = (TextView) convertView.findViewById(R.id.tv_content);
		if (sysMsgResponse != null) {
			messageFrom.setText(sysMsgResponse.getTitle());
			// Formats the current day with a literal midnight time, and the next line parses that
			// string back into a Date at local midnight. Any createTime at or after that instant
			// counts as today.
			String timeString = new SimpleDateFormat("yyyy/MM/dd 00:00:00").format(new Date());
			//判断是今天还是其他
			Date today = new Date(timeString);
			// createTime is a string of epoch milliseconds. For example, a notice from 09:30 today
			// passes this test and shows "09:30", while one from before midnight shows the full
			// year/month/day form with the time.
			if(Long.parseLong(sysMsgResponse.getCreateTime())>=(today.getTime())){
				mTime.setText(new SimpleDateFormat("HH:mm").format(new Date(Long.parseLong(sysMsgResponse.getCreateTime()))));
			}else{
				mTime.setText(new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(Long.parseLong(sysMsgResponse.getCreateTime()))));
			}
			
			//0为h5,1为native,2为不跳转
			Integer headMsgLinkTypeValue = sysMsgResponse.getMsgLinkType();
			
			//1.不跳转 本通知类型可能为文字 不带查看详情
			if(headMsgLinkTypeValue == 2){
				Log.d("系统通知列表", "该通知类型不需做跳转 只可能为不带查看详情的content");
				String tempContent = sysMsgResponse.getContent();
				mContent.setVisibility(View.VISIBLE);					
				mContent.setText(tempContent);
				// With link type 2, only the content block is shown and no listener is attached,
				// so the row does not react to taps.
				convertView.findViewById(R.id.ll_upper_f).setVisibility(View.VISIBLE);
			}
			//2.native 或 h5 
			else if(headMsgLinkTypeValue == 1 || headMsgLinkTypeValue ==0){
				// Under this branch a banner takes precedence over text. If the notice has neither
				// a banner URL nor content, the row shows only the title and time.
				Log.d("系统通知列表", "该通知类型跳转至native或h5页面 可为文字带查看详情 也可能为纯banner");
				//1.有banner时显示banner
				if(!TextUtils.isEmpty(sysMsgResponse.getBannerPic())){
					// The banner view is revealed only here, so text-only rows keep it hidden as
					// the layout defines it.
					ImageView subBannerImage = (ImageView) convertView.findViewById(R.id.tv_message_banner);
					subBannerImage.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(sysMsgResponse.getBannerPic(), subBannerImage);
					
					//该通知类型为0 点击跳转至h5
					if(headMsgLinkTypeValue == 0){
						Log.d("系统通知列表", "该通知类型，banner跳转至h5页面 点击事件绑定");
						setListenerForH5LinkBanner(subBannerImage, sysMsgResponse.getLinkUrl());
					}
					
					//该通知类型为1 点击跳转至native
					else if(1 == headMsgLinkTypeValue){
						Log.d("系统通知列表", "该通知类型，banner跳转至native页面 点击事件绑定");
						setListenerForNativeLinkBanner(subBannerImage, sysMsgResponse);
					}
				}
				//2.无banner时显示文字
				else if(!TextUtils.isEmpty(sysMsgResponse.getContent())){
					String tempContent = sysMsgResponse.getContent();
					mContent.setVisibility(View.VISIBLE);					
					mContent.setText(tempContent);
					// Both the upper and lower blocks are made visible, and both receive the same
					// click target below.
					View upper = convertView.findViewById(R.id.ll_upper_f);
					upper.setVisibility(View.VISIBLE);
					View lower = convertView.findViewById(R.id.ll_f);
					lower.setVisibility(View.VISIBLE);
					
					// Only types 0 and 1 reach this point, so exactly one of the two listener
					// setups runs.
					if(headMsgLinkTypeValue == 0){
						Log.d("系统通知列表", "该通知类型，content跳转至h5页面 点击事件绑定");
						setListenerForH5LinkContent(upper, lower, sysMsgResponse.getLinkUrl());
					}
					else if(1 == headMsgLinkTypeValue){
						Log.d("系统通知列表", "该通知类型，content跳转至native页面 点击事件绑定");
						setListenerForNativeLinkContent(upper, lower, sysMsgResponse);
					}
				}
			}
			//设置已查看置灰
			if(sysMsgResponse.getFlag()==1){
				// A flag of 1 greys the title and content, and other flag values keep the layout's
				// colors. Because each row is newly inflated, no colour reset is needed for unread
				// rows.
				messageFrom.setTextColor(context.getResources().getColor(R.color.text_grey));
				mContent.setTextColor(context.getResources().getColor(R.color.text_grey));
			}
		}
		return convertView;
	}
	
	/**
	 * Opens WebActivity with the URL captured when getView ran, passing it under the "url" extra.
	 */
	protected void setListenerForH5LinkBanner(ImageView mBannerH5, final String h5Url){
		mBannerH5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra("url", h5Url);
				context.startActivity(intent);
			}
		});
	}
	
	
	/**
	 * Chooses the target screen from the link event when the banner is tapped. Event 2 opens the
	 * recommendation list, 3 opens a platform page with its id and page_title as "name", 4 opens a
	 * public detail page by id, and 5 opens the profile screen. Any other value does nothing.
	 */
	protected void setListenerForNativeLinkBanner(ImageView mBannerH5, final SysMsgResponse sysMsgResponse){
		mBannerH5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Integer msgType = sysMsgResponse.getMsgLinkEvent();
				if(2 == msgType){
					Intent in = new Intent(context,IouRecommandListAc.class);
					 context.startActivity(in);
				}else if(3 == msgType){
					Intent in = new Intent(context,RecommandPlatForm.class);
					// The id and page_title values are read from the notice's event variables and
					// cast to String before being put as extras.
					in.putExtra("id", (String)sysMsgResponse.getEventVars().get("id"));
					in.putExtra("name", (String)sysMsgResponse.getEventVars().get("page_title"));
					context.startActivity(in);
				}else if(4 == msgType){
					Intent in = new Intent(context,PublicDetailActivity.class);
					in.putExtra("id", (String)sysMsgResponse.getEventVars().get("id"));
					context.startActivity(in);	
				}else if(5 == msgType){
					Intent in = new Intent(context,ProfileInforAc.class);
					// The userId extra is added only when an account is stored, and the profile
					// screen is started either way.
					if(Utility.getAccount(context) != null)
						in.putExtra("userId", Utility.getAccount(context).getUserId());
					context.startActivity(in);
				}
			}
		});
	}
	
	
	
	/**
	 * The same WebActivity launch is bound to both the upper and lower content blocks, so a tap
	 * anywhere on the text opens the link.
	 */
	protected void setListenerForH5LinkContent(View mContentUpper , View mContentLower, final String h5Url){
		mContentUpper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra("url", h5Url);
				context.startActivity(intent);
			}
		});
		
		mContentLower.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra("url", h5Url);
				context.startActivity(intent);
			}
		});
	}
	
	
	/**
	 * Applies the same event-to-screen mapping as the native banner handler, registered separately
	 * on both content blocks.
	 */
	protected void setListenerForNativeLinkContent(View mContentUpper , View mContentLower, final SysMsgResponse sysMsgResponse){
		mContentUpper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Integer msgType = sysMsgResponse.getMsgLinkEvent();
				if(2 == msgType){
					Intent in = new Intent(context,IouRecommandListAc.class);
					 context.startActivity(in);
				}else if(3 == msgType){
					Intent in = new Intent(context,RecommandPlatForm.class);
					in.putExtra("id", (String)sysMsgResponse.getEventVars().get("id"));
					in.putExtra("name", (String)sysMsgResponse.getEventVars().get("page_title"));
					context.startActivity(in);
				}else if(4 == msgType){
					Intent in = new Intent(context,PublicDetailActivity.class);
					in.putExtra("id", (String)sysMsgResponse.getEventVars().get("id"));
					context.startActivity(in);	
				}else if(5 == msgType){
					Intent in = new Intent(context,ProfileInforAc.class);
					if(Utility.getAccount(context) != null)
						in.putExtra("userId", Utility.getAccount(context).getUserId());
					context.startActivity(in);
				}
			}
		});
		
		mContentLower.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Integer msgType = sysMsgResponse.getMsgLinkEvent();
				if(2 == msgType){
					Intent in = new Intent(context,IouRecommandListAc.class);
					 context.startActivity(in);
				}else if(3 == msgType){
					Intent in = new Intent(context,RecommandPlatForm.class);
					in.putExtra("id", (String)sysMsgResponse.getEventVars().get("id"));
					in.putExtra("name", (String)sysMsgResponse.getEventVars().get("page_title"));
					context.startActivity(in);
				}else if(4 == msgType){
					Intent in = new Intent(context,PublicDetailActivity.class);
					in.putExtra("id", (String)sysMsgResponse.getEventVars().get("id"));
					context.startActivity(in);	
				}else if(5 == msgType){
					Intent in = new Intent(context,ProfileInforAc.class);
					if(Utility.getAccount(context) != null)
						in.putExtra("userId", Utility.getAccount(context).getUserId());
					context.startActivity(in);
				}
			}
		});
	}
	
	
}
