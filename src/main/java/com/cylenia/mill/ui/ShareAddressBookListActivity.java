/*
 * Shows the phone's contacts as an alphabetically indexed, pinyin-sorted list for choosing the SMS
 * recipients of shared content. initView shows a loading dialog and builds the list on a
 * background thread, and handler then installs the adapter on the UI thread and dismisses the
 * dialog. The chosen recipients live in the shared ConstantUtils.shareList, which sendShareSms
 * turns into phone numbers and which is cleared on back, on pause and on exit. Sending starts
 * either from the action bar menu or from a "com.cylenia.friend" broadcast, whose receiver is
 * registered in onResume and unregistered in onPause.
 */
package com.cylenia.mill.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdelin.mill.annotation.ContentView;
import com.ixdelin.mill.annotation.ContentWidget;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.http.request.model.NewAddressBookRequest;
import com.cylenia.mill.http.response.model.AddressBookRequest;
import com.cylenia.mill.ui.adapters.ShareFriendAdapter;
import com.cylenia.mill.utils.ConstantUtils;
import com.cylenia.mill.utils.StringUtils;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.UIUtils;
import com.jalnetro.mill.ui.listivew.sortlistview.CharacterParser;
import com.cylenia.mill.view.ClearEditText;
import com.jalnetro.mill.ui.listivew.sortlistview.PinyinAddressBookComparator;
import com.jalnetro.mill.ui.listivew.sortlistview.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 联系人选择
 *
 */
@ContentView(R.layout.activity_listview_sort_main)
public class ShareAddressBookListActivity extends NewBaseActivity {
	@ContentWidget(R.id.dialog)
	private TextView dialog;
	@ContentWidget(R.id.filter_edit)
	private ClearEditText mClearEditText;
	@ContentWidget(R.id.country_lvcountry)
	private ListView sortListView;
	@ContentWidget(R.id.sidrbar)
	private SideBar sideBar;

	private CharacterParser characterParser;
	/**
	 * Full contact list from filledData; it is assigned on the worker thread and is null until
	 * that thread finishes and posts message 0.
	 */
	private List<AddressBookRequest> sourceDateList;
	private PinyinAddressBookComparator pinyinComparator;
	private ShareFriendAdapter adapter;
	private MyReceiver receiver;
	public static final int ADDRESS_RESULT = 3;
	private Dialog mLoadingDialog;

	/**
	 * Static handle to the live instance, set in initView and cleared in onDestroy only while it
	 * still points to this activity, so an older instance being destroyed does not clear a newer
	 * one.
	 */
	public static ShareAddressBookListActivity intence = null;

	@Override
	public void initTop() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("通讯录");

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void initView() {
		mLoadingDialog = UIUtils.createProgressDialog(999,
				ShareAddressBookListActivity.this, false);
		// Stays visible while contacts load; handler dismisses it once the adapter is in place.
		mLoadingDialog.show();
		mClearEditText.setVisibility(View.GONE);
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinAddressBookComparator();

		sideBar.setTextView(dialog);
		intence = this;
		// Reading and sorting contacts can be slow, so it runs off the UI thread; views may only
		// be touched on the main thread, so the result goes back through handler as message 0.
		new Thread(new Runnable() {

			@Override
			public void run() {
				sourceDateList = filledData();
				// 根据a-z进行排序源数据
				Collections.sort(sourceDateList, pinyinComparator);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that creates it, which is the main
	 * thread during activity construction, so handleMessage can safely set the adapter.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				adapter = new ShareFriendAdapter(
						ShareAddressBookListActivity.this, sourceDateList);
				sortListView.setAdapter(adapter);
				dialogDismiss();
			}
		}

	};

	/**
	 * 隐藏dialog
	 */
	private void dialogDismiss() {
		// Checked first so setBack and onPause can both call this without a second dismiss.
		if (mLoadingDialog.isShowing())
			mLoadingDialog.dismiss();
	}

	@Override
	public void initData() {
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// Jumps to the first contact whose sort letter matches the touched side-bar
				// letter; -1 means no contact has that letter, so the list stays where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});

		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AddressBookRequest item = (AddressBookRequest) adapter
						.getItem(position);
				Toast.makeText(getApplication(), item.getAddr_book_name(),
						Toast.LENGTH_SHORT).show();
			}
		});

		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Refilters the list on every change to the search text.
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 为ListView填充数据
	 */
	private List<AddressBookRequest> filledData() {
		List<AddressBookRequest> listBook = new ArrayList<AddressBookRequest>();
		List<NewAddressBookRequest> allCallRecords = UIUtils
				.getAllCallRecords(this);
		int count = allCallRecords.size();
		for (int i = 0; i < count; i++) {
			AddressBookRequest addressBook = new AddressBookRequest();
			addressBook.setAddr_book_name(allCallRecords.get(i)
					.getAddr_book_name());
			addressBook
					.setMobile_phone1(allCallRecords.get(i).getMobile_phone1());
			// Each contact starts unselected, with its checkbox shown.
			addressBook.setSelectl(false);
			addressBook.setIsShowCheckBox(true);
			String pinyin = characterParser.getSelling(allCallRecords.get(i)
					.getAddr_book_name());
			// Takes the upper-cased first pinyin letter, for example "zhang" gives "Z"; an empty
			// pinyin gives "#".
			String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				addressBook.setSortLetters(sortString.toUpperCase());
			} else {
				addressBook.setSortLetters("#");
			}
			listBook.add(addressBook);
		}
		return listBook;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<AddressBookRequest> filterDateList = new ArrayList<AddressBookRequest>();

		if (TextUtils.isEmpty(filterStr)) {
			// An empty filter shows the whole list; this aliases sourceDateList, so the sort below
			// reorders the source list itself.
			filterDateList = sourceDateList;
		} else {
			filterDateList.clear();
			for (AddressBookRequest sortModel : sourceDateList) {
				String name = sortModel.getAddr_book_name();
				// A contact matches if the typed text appears anywhere in its name or starts its
				// pinyin, so typing "zh" matches a name whose pinyin is "zhang".
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.address_book_post, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			setBack();
			break;
		case R.id.menu_settings:
			sendShareSms();
			break;
		}
		// The item is still passed to the superclass after being handled here.
		return super.onOptionsItemSelected(item);
	}

	/** Sends the share text and link by SMS to the chosen contacts, or asks for a contact first. */
	private void sendShareSms() {
		// With no recipient chosen, only a toast is shown and no SMS is sent.
		if (ConstantUtils.shareList == null
				|| ConstantUtils.shareList.size() == 0) {
			ToastUtils.showToast(this, "您还未选择发送人", false, 0);
		} else {
			// Recipients are the chosen contacts' numbers joined by StringUtils.listToString; the
			// body is the launching intent's share_content followed directly by share_url.
			UIUtils.sendSms(StringUtils.listToString(getPhoneList()),
							getIntent().getStringExtra("share_content") + getIntent().getStringExtra("share_url"), this);
		}
	}

	private void setBack() {
		// Clearing the shared selection before finishing means the next opening starts with nobody
		// chosen.
		ConstantUtils.shareList.clear();
		dialogDismiss();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and routed through setBack so the selection is cleared as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		if (intence == this) {
			intence = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new receiver is registered on each resume, paired with the unregister in onPause.
		registerReceiver();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The selection is also dropped whenever the screen leaves the foreground.
		ConstantUtils.shareList.clear();
		dialogDismiss();
		unregisterReceiver(receiver);
	}

	private void registerReceiver() {
		receiver = new MyReceiver();
		IntentFilter intentFilter = new IntentFilter("com.cylenia.friend");
		registerReceiver(receiver, intentFilter);
	}

	class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.cylenia.friend")) {
				sendShareSms();
			}
		}
	}

	/**
	 * Maps each chosen contact, in selection order, to its mobile_phone1.
	 */
	private List<String> getPhoneList() {
		int count = ConstantUtils.shareList.size();
		List<String> phoneList = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			phoneList.add(ConstantUtils.shareList.get(i).getMobile_phone1());
		}
		return phoneList;
	}

	@Override
	public void onDataChanged(ResponseBean msg, String urls) {

	}
}
