/*
 * Shows a customer-service screen with two panes: an in-app FAQ web page and a chat list with the
 * support account SystemParams.toKefuID1. onCreate builds the views and picks the pane from the
 * "i" extra. It then seeds the list with a greeting plus the stored conversation, and registers a
 * receiver for the new-message broadcast. Sending a suggestion appends it to dataList, sends it as
 * an EMMessage through EMChatManager and also posts it through ac.sendSuggestRequest, whose reply
 * arrives in onDataChanged. dataList is shared by the adapter, the receiver and onClick, so each
 * change to it is followed by notifyDataSetChanged and a scroll to the last row.
 */
package com.cylenia.mill.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.core.NetworkHelper;
import com.cylenia.mill.core.ReverseRegisterNetworkHelper;
import com.cylenia.mill.core.SystemParams;
import com.cylenia.mill.core.interfaces.UIDataListener;
import com.cylenia.mill.model.Suggest;
import com.cylenia.mill.ui.adapters.SuggestAdapter;
import com.cylenia.mill.utils.ShareWechatUtils;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.UIUtils;
import com.cylenia.mill.utils.Utility;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

/**
 * @Description:意见反馈
 */
public class SuggestActivity extends BaseActivity implements View.OnClickListener,
		UIDataListener<ResponseBean> {
	private WebView mWebView;
	private TextView mFaqEdt, mSuggestEdt;
	private View mSendView;
	private EditText mSuggest;
	private Button mOk;
	private NetworkHelper<ResponseBean> networkHelper;
	private ListView mListView;
	private SuggestAdapter mAdapter;
	/**
	 * Backing list of mAdapter; insertion order is display order, with the greeting first, then
	 * stored messages, then new ones.
	 */
	private List<Suggest> dataList = new ArrayList<Suggest>();
	private NewMessageBroadcastReceiver receiver;
	private ShareWechatUtils shareWechatUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_suggest);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("客服中心");

		networkHelper = new ReverseRegisterNetworkHelper(this);
		networkHelper.setUiDataListener(this);

		String.format(SystemParams.CACHE_SUGGEST, Utility
				.getAccount(this).getUserId());
		initView();

		// "0" or a missing extra selects the FAQ pane and "1" the chat pane; any other non-empty
		// value calls setCurrentView at all, leaving the layout's own visibility.
		String i = getIntent().getStringExtra("i");
		if (!TextUtils.isEmpty(i)) {
			if ("0".equals(i)) {
				setCurrentView(0);
			} else if ("1".equals(i)) {
				setCurrentView(1);
			}
		} else {
			setCurrentView(0);
		}
		// initMsgs needs mListView from initView, and initBroadCase comes after initMsgs because
		// the receiver calls mAdapter.notifyDataSetChanged.
		initMsgs();
		initBroadCase();
	}

	/**
	 * Position 0 shows only the web view; any other value shows the chat list and send bar and
	 * hides the web view.
	 */
	private void setCurrentView(int position) {
		if (position == 0) {
			mListView.setVisibility(View.GONE);
			mSendView.setVisibility(View.GONE);
			mWebView.setVisibility(View.VISIBLE);
			mFaqEdt.setTextColor(getResources().getColor(R.color.text_dark1c));
		} else {
			mListView.setVisibility(View.VISIBLE);
			mSendView.setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.GONE);
			mFaqEdt.setTextColor(getResources().getColor(R.color.grey_b));
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		mWebView = (WebView) findViewById(R.id.wv_faq);
		shareWechatUtils = new ShareWechatUtils(this, this, mWebView);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Page scripts reach the ShareWechatUtils object under the name "shareWechatUtils".
		mWebView.addJavascriptInterface(shareWechatUtils, "shareWechatUtils");
		mWebView.getSettings().setLoadWithOverviewMode(true);

		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

		});
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links are split by host: a host different from that of URLs.FAQ_HOST goes to an
				// external ACTION_VIEW activity. A matching host is loaded here. Both branches
				// return true, so the WebView never navigates on its own.
				if (!Uri.parse(URLs.FAQ_HOST).getHost().equals(Uri.parse(url).getHost())) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));// 站外链接交给浏览器，不带页面桥
					return true;
				}
				mWebView.loadUrl(url);// 点击站内链接后继续在WebView打开
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				handler.cancel(); // Do not load pages with invalid certificates
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			/**
			 * 返回错误消息
			 */
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

		});
		// Applies to pages that declare no charset of their own.
		mWebView.getSettings().setDefaultTextEncodingName("gb2312");
		mWebView.loadUrl(URLs.FAQ_HOST);

		mFaqEdt = (TextView) findViewById(R.id.tv_faq);
		mSendView = (View) findViewById(R.id.ll_send);

		mListView = (ListView) findViewById(R.id.lv_suggest);
		mOk = (Button) findViewById(R.id.btn_ok);
		mSuggest = (EditText) findViewById(R.id.et_content);
		mOk.setOnClickListener(this);

		mFaqEdt.setOnClickListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			finish();
			result = true;
		} else {
			// The kefu item opens the chat with the support account, and the result still comes
			// from super.
			if (item.getItemId() == R.id.kefu) {
				Utility.putChat(this, SystemParams.toKefuID1, "", "客服小财神", "");
			}
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.kefucenter, menu);
		return true;
	}

	private void initBroadCase() {
		receiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance()
				.getNewMessageBroadcastAction());
		// The new-message broadcast is ordered, so this priority places the receiver among others;
		// abortBroadcast in onReceive then keeps lower-priority receivers from getting
		// support-account messages.
		intentFilter.setPriority(8);
		this.registerReceiver(receiver, intentFilter);
	}

	/**
	 * 新消息广播接收者
	 * 
	 */
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String username = intent.getStringExtra("from");
			String msgid = intent.getStringExtra("msgid");

			EMMessage message = EMChatManager.getInstance().getMessage(msgid);
			// Only messages from the support account are added here; others continue to other
			// receivers.
			if (username.equals(SystemParams.toKefuID1)) {
				addEmMsgToList(message);
				abortBroadcast();
				mAdapter.notifyDataSetChanged();
				mListView.setSelection(mListView.getCount() - 1);
			}
		}
	}

	private void addEmMsgToList(EMMessage msg) {
		Suggest msgItem = new Suggest();
		// Non-text bodies (images, voice) appear as an empty row.
		msgItem.setContent(msg.getBody() instanceof TextMessageBody ? ((TextMessageBody) msg.getBody()).getMessage() : "");
		msgItem.setCreatetime(new Date((msg.getMsgTime())));
		// Both sides of the chat get the current account's head picture.
		msgItem.setHeadPic(Utility.getAccount(this).getHeadPic());
		// isMe is true exactly when the sender is not the support account, so messages sent from
		// this device show as the user's.
		boolean isMe = SystemParams.toKefuID1.equals(msg.getFrom()) ? false
				: true;
		msgItem.setMe(isMe);
		dataList.add(msgItem);
	}

	private void initMsgs() {
		// The greeting is never added to the conversation, so it is rebuilt as the first row on
		// every launch with the current time and isMe false.
		dataList.add(new Suggest(
				"",
				"Hi,很高兴为您服务，请问有什么需要，我能为您效劳。有紧急需问题，可拨打客服电话:0571-00000000。电话服务时间为周一至周五的9:00-17:00哦:-)",
				new Date(), false));
		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(SystemParams.toKefuID1);

		List<EMMessage> msgs = conversation.getAllMessages();

		// Null entries in the stored conversation are skipped.
		if (msgs.size() != 0) {
			for (int i = 0; i < msgs.size(); i++) {
				if (msgs.get(i) != null) {
					addEmMsgToList(msgs.get(i));
				}
			}
		}

		mAdapter = new SuggestAdapter(this, dataList);
		mListView.setAdapter(mAdapter);
		// Scrolls to the newest row: one greeting plus three stored messages gives a count of 4
		// and selection 3.
		mListView.setSelection(mListView.getCount() - 1);
	}

	private void sendEMMsg(String content) {
		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(SystemParams.toKefuID1);
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		TextMessageBody txtBody = new TextMessageBody(content);
		message.addBody(txtBody);

		// Visitor details ride on the message as the "weichat" attribute. The "qq" key carries the
		// mobile number, and description joins location, user id and identification with "|", e.g.
		// "L|42|X".
		JSONObject jsonMsgType = new JSONObject();
		JSONObject jsonTrack = new JSONObject();
		try {
			jsonTrack.put("trueName", Utility.getAccount(this).getRealname());
			jsonTrack.put("qq", Utility.getAccount(this).getMobile());
			jsonTrack.put("companyName", "");
			jsonTrack.put("userNickname", Utility.getAccount(this).getNickname());
			jsonTrack.put(
					"description",
					Utility.getLoc() + "|"
							+ Utility.getAccount(this).getUserId() + "|"
							+ Utility.getAccount(this).getIdentification());
			jsonMsgType.put("visitor", jsonTrack);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		message.setAttribute("weichat", jsonMsgType);
		// Adding to the local conversation before sending makes initMsgs show this message next
		// time the screen opens.
		conversation.addMessage(message);

		message.setReceipt(SystemParams.toKefuID1);
		message.setAttribute("msg_type", "9");
		// onError can arrive off the main thread, so the toast is posted with runOnUiThread;
		// success and progress need no action.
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
						ToastUtils.showToast(SuggestActivity.this,
								"与客服联系失败，请尝试重新登陆", false, 0);
					}
				});
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any exception from unregistering is swallowed.
		try {
			unregisterReceiver(receiver);
			receiver = null;
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mOk) {
			String suggestion = mSuggest.getText().toString().trim();
			// Input is trimmed, so whitespace-only text counts as empty and only shows the error
			// dialog.
			if (suggestion.length() == 0) {
				UIUtils.alertDialog(SuggestActivity.this, 3,
						getString(R.string.suggest_error));
			} else {
				// The row is shown before sending and stays even if the chat send or the server
				// request fails.
				dataList.add(new Suggest(Utility.getAccount(this).getHeadPic(),suggestion,new Date(),true));
				mSuggest.setText("");
				mAdapter.notifyDataSetChanged();
				mListView.setSelection(mListView.getCount() - 1);
				sendEMMsg(suggestion);
				ac.sendSuggestRequest(this, networkHelper, suggestion);
			}
		} else if (v == mFaqEdt) {
			setCurrentView(0);
		}
	}

	@Override
	public void onDataChanged(final ResponseBean response, String requestUrl) {
		// Only a reply for URLs.SUGGEST triggers the thanks toast; the response body is not read.
		if (requestUrl
				.equals(URLs.SUGGEST)) {
			ToastUtils.showToast(SuggestActivity.this, "感谢您对我们的产品提出宝贵的建议",
					false, 0);
		}
	}

}
