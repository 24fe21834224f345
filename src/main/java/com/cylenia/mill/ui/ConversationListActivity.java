package com.cylenia.mill.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.cylenia.R;
import com.cylenia.mill.http.response.model.MsgCountResponse;
import com.cylenia.mill.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心：上面三行是借条消息、系统通知、新的好友（未读数和第一条内容来自 extra msgCountJson），
 * 下面是环信里的聊天会话，点一个进入聊天。收到新聊天消息时 FrameActivity 调 loadConversationFragment 刷新。
 */
public class ConversationListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private static ConversationListActivity instance;
	private final List<EMConversation> conversations = new ArrayList<EMConversation>();
	private ConversationAdapter mAdapter;
	private TextView mEmpty;

	public static ConversationListActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conversation_list);
		instance = this;
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("消息");
		String msgCountJson = getIntent().getStringExtra("msgCountJson");
		MsgCountResponse count = TextUtils.isEmpty(msgCountJson) ? new MsgCountResponse()
				: JSON.parseObject(msgCountJson, MsgCountResponse.class);
		bindRow(R.id.rl_conv_iou, R.id.tv_conv_iou_content, R.id.tv_conv_iou_count,
				count.firstUserMsgContent, count.userMsgUnReadCount);
		bindRow(R.id.rl_conv_sys, R.id.tv_conv_sys_content, R.id.tv_conv_sys_count,
				count.firstSysMsgContent, count.sysMsgUnReadCount);
		bindRow(R.id.rl_conv_friend, R.id.tv_conv_friend_content, R.id.tv_conv_friend_count,
				count.firstFriendMsgContent, count.friendMsgUnReadCount);
		ListView listView = (ListView) findViewById(R.id.lv_conversation);
		mEmpty = (TextView) findViewById(R.id.tv_conv_empty);
		mAdapter = new ConversationAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		loadConversationFragment();
	}

	private void bindRow(int rowId, int contentId, int countId, String content, Integer unread) {
		findViewById(rowId).setOnClickListener(this);
		if (!TextUtils.isEmpty(content)) {
			((TextView) findViewById(contentId)).setText(content);
		}
		TextView tvCount = (TextView) findViewById(countId);
		if (unread != null && unread > 0) {
			tvCount.setText(String.valueOf(unread));
			tvCount.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		if (v.getId() == R.id.rl_conv_iou) {
			intent = new Intent(this, MessageActivity.class);
			findViewById(R.id.tv_conv_iou_count).setVisibility(View.GONE);
		} else if (v.getId() == R.id.rl_conv_sys) {
			intent = new Intent(this, LittleHelpActivity.class);
			findViewById(R.id.tv_conv_sys_count).setVisibility(View.GONE);
		} else if (v.getId() == R.id.rl_conv_friend) {
			intent = new Intent(this, InviteFriendActivity.class);
			intent.putExtra("showlist", "1");
			findViewById(R.id.tv_conv_friend_count).setVisibility(View.GONE);
		} else {
			return;
		}
		startActivity(intent);
	}

	/** 重新读取环信会话列表（可在任意线程调用） */
	public void loadConversationFragment() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				conversations.clear();
				conversations.addAll(EMChatManager.getInstance().getAllConversations().values());
				mEmpty.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		loadConversationFragment();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Utility.openChat(this, conversations.get(position).getUserName());
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	private class ConversationAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return conversations.size();
		}

		@Override
		public Object getItem(int position) {
			return conversations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ConversationListActivity.this)
						.inflate(R.layout.item_conversation, parent, false);
			}
			EMConversation conversation = conversations.get(position);
			((TextView) convertView.findViewById(R.id.tv_conv_name)).setText(
					Utility.chatName(ConversationListActivity.this, conversation.getUserName()));
			EMMessage last = conversation.getLastMessage();
			((TextView) convertView.findViewById(R.id.tv_conv_msg)).setText(
					last != null && last.getBody() instanceof TextMessageBody
							? ((TextMessageBody) last.getBody()).getMessage() : "");
			TextView unread = (TextView) convertView.findViewById(R.id.tv_conv_unread);
			int count = conversation.getUnreadMsgCount();
			unread.setText(String.valueOf(count));
			unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
