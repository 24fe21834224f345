package com.cylenia.mill.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.cylenia.R;
import com.cylenia.mill.model.Suggest;
import com.cylenia.mill.ui.adapters.SuggestAdapter;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.UIUtils;
import com.cylenia.mill.utils.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 和一个用户聊天：环信里和 uid 的会话，对方的昵称和头像取自 Utility.putChat 记下的。
 */
public class ChatActivity extends BaseActivity {
	private String uid;
	private String headPic;
	private EditText mContent;
	private Button mOk;
	private ListView mListView;
	private SuggestAdapter mAdapter;
	private List<Suggest> dataList = new ArrayList<Suggest>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);

		uid = getIntent().getStringExtra("uid");
		headPic = Utility.chatUser(this, uid).optString("head_pic");
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(Utility.chatName(this, uid));

		mListView = (ListView) findViewById(R.id.lv_chat);
		mContent = (EditText) findViewById(R.id.et_content);
		mOk = (Button) findViewById(R.id.btn_ok);
		mOk.setOnClickListener(this);
		for (EMMessage msg : EMChatManager.getInstance().getConversation(uid).getAllMessages()) {
			boolean isMe = !uid.equals(msg.getFrom());
			dataList.add(new Suggest(isMe ? Utility.getAccount(this).getHeadPic() : headPic,
					msg.getBody() instanceof TextMessageBody ? ((TextMessageBody) msg.getBody()).getMessage() : "", new Date(msg.getMsgTime()), isMe));
		}
		// SuggestAdapter 只给自己的消息加载头像，对方的头像在这里加载
		mAdapter = new SuggestAdapter(this, dataList) {
			@Override
			public View getView(int position, View convertView, ViewGroup viewGroup) {
				View view = super.getView(position, convertView, viewGroup);
				if (!dataList.get(position).isMe()) {
					ImageLoader.getInstance().displayImage(headPic, (ImageView) view.findViewById(R.id.iv_avatar),
							UIUtils.option);
				}
				return view;
			}
		};
		mListView.setAdapter(mAdapter);
		mListView.setSelection(mListView.getCount() - 1);
	}

	private void sendEMMsg(String content) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(content));
		message.setReceipt(uid);
		EMChatManager.getInstance().getConversation(uid).addMessage(message);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

			@Override
			public void onSuccess() {
			}

			@Override
			public void onProgress(int arg0, String arg1) {

			}

			@Override
			public void onError(int arg0, String arg1) {
				runOnUiThread(new Runnable() {
					public void run() {
						ToastUtils.showToast(ChatActivity.this, "消息发送失败，请尝试重新登陆", false, 0);
					}
				});
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == mOk) {
			String content = mContent.getText().toString().trim();
			if (content.length() > 0) {
				dataList.add(new Suggest(Utility.getAccount(this).getHeadPic(), content, new Date(), true));
				mContent.setText("");
				mAdapter.notifyDataSetChanged();
				mListView.setSelection(mListView.getCount() - 1);
				sendEMMsg(content);
			}
		}
	}
}
