/*
 * Shows the user's friends in a pull-to-refresh list sorted by the pinyin of each real name, or of
 * the nickname when there is none, with a letter sidebar for jumping to a section. initData
 * requests the list, and onDataChanged parses the response into sourceDateList and hands it to
 * filledData, which assigns sort letters, sorts, and rebuilds the adapter. A non-empty "id" extra
 * turns item clicks into a confirmed friend pick. A non-empty "share" extra shows checkboxes and
 * an SMS menu that reads the shared ConstantUtils.listBook. Deleting a friend stores the row index
 * in position, and the delete response removes that row and refills the list.
 */
package com.cylenia.mill.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdelin.mill.annotation.ContentView;
import com.ixdelin.mill.annotation.ContentWidget;
import com.cylenia.R;
import com.cylenia.mill.bean.InviterFriendBean;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.core.SystemParams;
import com.cylenia.mill.http.response.model.MsgCountResponse;
import com.cylenia.mill.ui.adapters.FriendListAdapter;
import com.cylenia.mill.utils.ConstantUtils;
import com.cylenia.mill.utils.DensityUtils;
import com.cylenia.mill.utils.StringUtils;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.UIUtils;
import com.cylenia.mill.utils.UmengBuriedPointUtils;
import com.cylenia.mill.utils.Utility;
import com.jalnetro.mill.ui.listivew.sortlistview.CharacterParser;
import com.jalnetro.mill.ui.listivew.sortlistview.PinyinFriendComparator;
import com.jalnetro.mill.ui.listivew.sortlistview.SideBar;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

/**
 * 好友列表；传入id时用于选择好友
 */
@ContentView(R.layout.activity_frident_list)
public class FriendListActivity extends NewBaseActivity {
	public static final int ADDRESS_RESULT = 3;
	/**
	 * Set to the live instance in initView; onDestroy clears it.
	 */
	public static FriendListActivity intence;

	@ContentWidget(R.id.frident_sidrbar)
	private SideBar sideBar;
	@ContentWidget(R.id.frident_dialog)
	private TextView dialog;
	@ContentWidget(R.id.rl_addfriend)
	private View mLayoutFrident;
	@ContentWidget(R.id.rl_kefu)
	private View mKefu;
	@ContentWidget(R.id.ll_top)
	private View mTop;
	@ContentWidget(R.id.frident_new_rlayout)
	private View mNew;
	@ContentWidget(R.id.rl_EMGroup)
	private RelativeLayout mEMGroup;
	@ContentWidget(R.id.frident_list)
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Adapter index of the friend whose deletion was requested; the delete response handler
	 * removes this index, so it must not change while that request is pending.
	 */
	private int position = 0;
	private SweetAlertDialog mDialog;
	/**
	 * Written by showCustomeDialog and read later by its confirm listener, which puts it in the
	 * result extra "user_name".
	 */
	private String selectName;
	/**
	 * 联系人列表
	 */
	private List<InviterFriendBean> sourceDateList;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinFriendComparator pinyinComparator;
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	private FriendListAdapter adapter;
	public static String FLAG = "put_iou";
	/**
	 * When non-empty, every friend gets a checkbox and the options menu gains the SMS send item.
	 */
	private String share;
	//红点
	private BadgeView friendBadgeView;
	/**
	 * When non-empty, tapping a friend asks for confirmation instead of opening the profile; the
	 * value "red" returns the pick to the caller.
	 */
	private String id;

	@Override
	public void initTop() {
		share = getIntent().getStringExtra("share");
		id = getIntent().getStringExtra("id");
		// Only the share and pick modes get an up button and the fixed title.
		if (!TextUtils.isEmpty(share) || !TextUtils.isEmpty(id)) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setTitle("好友");
		}
		// Starts every visit with an empty SMS recipient selection, since listBook is static and
		// would otherwise keep picks from an earlier visit.
		ConstantUtils.listBook.clear();
	}

	private void showFriendCorner(int number) {
		// Sizes the badge as a 15dp square pinned top-right with a 4dp vertical margin, writes the
		// count as text, and makes it visible if it was hidden.
		friendBadgeView.setBadgeMargin(DensityUtils.dip2px(this, 0),
				DensityUtils.dip2px(this, 4));
		friendBadgeView
				.setWidth((int) (DensityUtils.dip2px(this, (float) 15.0)));
		friendBadgeView
				.setHeight((int) (DensityUtils.dip2px(this, (float) 15.0)));
		friendBadgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		friendBadgeView.setText(number + "");
		friendBadgeView.setTextSize((float) 9);
		// 如果当前的局部为隐藏则显示出来
		friendBadgeView.show();
	}
	@Override
	public void initView() {

		// The unread badge attaches to iv_corner_text and stays hidden until showFriendCorner
		// runs.
		friendBadgeView = new BadgeView(this,
				findViewById(R.id.iv_corner_text));
		
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinFriendComparator();
		sideBar.setTextView(dialog);
		intence = this;
		mLayoutFrident.setOnClickListener(this);
		mKefu.setOnClickListener(this);
		mNew.setOnClickListener(this);

		// Kept hidden until filledData finds at least one friend.
		sideBar.setVisibility(View.GONE);
		mEMGroup.setOnClickListener(this);
		init();

		// An optional unread summary from the caller; for example friendMsgUnReadCount 3 shows a
		// badge reading "3", while 0 or a missing extra shows none.
		String msgCountJson = getIntent()
				.getStringExtra("msgCountJson");
		if (!TextUtils.isEmpty(msgCountJson)) {
			MsgCountResponse response = JSON.parseObject(msgCountJson,
					MsgCountResponse.class);
			if (response.friendMsgUnReadCount > 0) {
				showFriendCorner(response.friendMsgUnReadCount);
			}
		}

	}

	private void init() {

		// The header labels apply to pulling down and the footer labels to pulling up, although
		// filledData later limits the list to pull-down only.
		ILoadingLayout startLabels = mPullRefreshListView
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在刷新...");// 刷新时
		startLabels.setReleaseLabel("放开刷新");// 下来达到一定距离时，显示的提示
		ILoadingLayout endLabels = mPullRefreshListView.getLoadingLayoutProxy(
				false, true);
		endLabels.setPullLabel("上拉加载更多");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("加载数据中...");// 加载时
		endLabels.setReleaseLabel("放开加载");// 上拉达到一定距离时，显示的提示

	}

	@Override
	public void initData() {
		// The first load passes true, while pull-to-refresh passes false.
		ac.sendFriendListRequest(this, getNetworkHelper(), true);

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					mPullRefreshListView.setSelection(position + 1);
				}
			}
		});

		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Browse mode, meaning no "id" extra, opens the tapped friend's profile.
				if (TextUtils.isEmpty(FriendListActivity.this.id)) {
					if (sourceDateList != null && sourceDateList.size() != 0) {

						Intent i = new Intent(FriendListActivity.this,
								OthersProfileActivity.class);
						// position - 1 turns the list view position into a sourceDateList index.
						i.putExtra(OthersProfileActivity.userId, sourceDateList
								.get(position - 1).getUser_id());
						i.putExtra("friendList", "friendList");

						startActivity(i);

					}

				}else{
					showCustomeDialog(position);
				}
			}
		});

		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Waits 500 ms before asking again, and onDataChanged ends the refresh
						// indicator when the reply arrives.
						refreshView.postDelayed(new Runnable() {
							@Override
							public void run() {
								ac.sendFriendListRequest(FriendListActivity.this,
										getNetworkHelper(), false);
							}
						}, 500L);
					}
				});
	}

	/**
	 * 选择我的好友的弹窗
	 *
	 * @param position
	 */
	private void showCustomeDialog(final int position) {
		// The label reads as real name with nickname in parentheses, or the bare nickname when the
		// real name is empty.
		if(!TextUtils.isEmpty(sourceDateList.get(position - 1).id_card_name)){
			selectName = sourceDateList.get(position - 1).id_card_name+"("+sourceDateList.get(position - 1).getNick_name()+")";
		}else{
			selectName = sourceDateList.get(position - 1).nick_name;
		}
		
		String choose = "您确定选择" + selectName + "吗？";
		mDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
		mDialog.setTitleText(choose).setConfirmText("确定").showCancelButton(true)
				.setCancelText("取消")
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {

						if (!TextUtils.isEmpty(id)) {
							// In "red" mode the pick goes back to the calling screen with result
							// code 1, carrying the user id, label and head picture, and this
							// screen closes.
							if("red".equals(id)){
								Intent mIntent = new Intent();
								mIntent.putExtra("user_id",sourceDateList.get(position-1).user_id);
								mIntent.putExtra("user_name",selectName);
								mIntent.putExtra("user_head",sourceDateList.get(position-1).getHead_pic());
								setResult(1, mIntent);//设置返回数据
								finish();
							}else{
								
							// Any other id is passed on, with the chosen friend's user id, to the
							// lender detail screen, and this list stays open underneath.
							Intent mIntent = new Intent(FriendListActivity.this,IouDetailHaveLender_103_Activity.class);
							mIntent.putExtra("id", id);
							mIntent.putExtra("user_id",sourceDateList.get(position-1).user_id);
							startActivity(mIntent);
							
							}
						}
						// Runs after either branch, so the dialog closes whether the screen
						// finished or started another one.
						mDialog.dismiss();

					}
				}).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						mDialog.dismiss();
					}
				}).show();
	}

	/**
	 * 为ListView填充数据
	 */
	private void filledData() {
		// Limits the list to pull-down refresh, so the footer "load more" labels set in init never
		// show.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		int sum = sourceDateList.size();
		if (sum != 0) {
			sideBar.setVisibility(View.VISIBLE);
			for (int i = 0; i < sum; i++) {
				if (!TextUtils.isEmpty(share)) {
					sourceDateList.get(i).setShowCheckBox(true);
				}
				// 有实名则按实名取拼音，否则按昵称
				String pinyin;
				if (!TextUtils.isEmpty(sourceDateList.get(i).getId_card_name())) {
					pinyin = characterParser.getSelling(sourceDateList.get(i)
							.getId_card_name());

				} else {
					pinyin = characterParser.getSelling(sourceDateList.get(i)
							.getNick_name());
				}
				// Uses the first pinyin letter in upper case, so "zhang" gives "Z" while a leading
				// digit or symbol falls to "#".
				String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();

				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					sourceDateList.get(i).setSortLetters(
							sortString.toUpperCase());
				} else {
					sourceDateList.get(i).setSortLetters("#");
				}
			}
		} else {
			sideBar.setVisibility(View.GONE);
		}

		// 根据a-z进行排序源数据
		Collections.sort(sourceDateList, pinyinComparator);
		// A fresh adapter is built on each refill, so the remove callback must be set again every
		// time.
		adapter = new FriendListAdapter(FriendListActivity.this,
				sourceDateList, 0);
		mPullRefreshListView.setAdapter(adapter);

		adapter.setRemoveData(new FriendListAdapter.CallBackRemoveClick() {

			@Override
			public void callbackRemove(int removeid) {
				// removeid is an adapter index, used without the -1 shift; the request sends this
				// friend's user id with opt "3".
				position = removeid;
				ac.sendFriendOptRequest(FriendListActivity.this,
						getNetworkHelper(), sourceDateList.get(position)
								.getUser_id(), "3", "0", "");

			}
		});
	}

	private void setBack() {
		// Clears the shared SMS selection before closing so it does not carry over to the next
		// visit.
		ConstantUtils.listBook.clear();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setBack();
			return true;
		}
		// Only the back key ends here; other keys reach the superclass.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The SMS send item appears only in share mode; add-friend is always shown.
		if (!TextUtils.isEmpty(share)) {
			getMenuInflater().inflate(R.menu.address_book_post, menu);
		}
		getMenuInflater().inflate(R.menu.add_friends, menu);
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// 从邀请好友列表进入发送短信
			case R.id.menu_settings:
				// Sends one SMS to every number in listBook, with the share text followed by the
				// share URL as the body.
				if (ConstantUtils.listBook == null || ConstantUtils.listBook.size() == 0) {
					ToastUtils.showToast(this, "您还未选择发送人", false, 0);
				} else {
					String content = getIntent().getStringExtra("share_content");
					String url = getIntent().getStringExtra("share_url");
					UIUtils.sendSms(StringUtils.listToString(getPhoneList()),
							content + url, this);
				}
				break;
			// 跳入添加好友界面
			case R.id.add_friend:
				Intent addFriend = new Intent(this, InviteFriendActivity.class);
				startActivity(addFriend);
				break;
			case android.R.id.home:
				setBack();
				break;
		}
		// Handled items still fall through to the superclass.
		return super.onOptionsItemSelected(item);
	}

	private List<String> getPhoneList() {
		// Keeps listBook order and any duplicate numbers.
		int size = ConstantUtils.listBook.size();
		List<String> phoneList = new ArrayList<String>();
		for (int i = 0; i < size; i++) {
			phoneList.add(ConstantUtils.listBook.get(i).getMobile());
		}
		return phoneList;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (intence == this) {
			intence = null;
		}
	}

	@Override
	public void onClick(View v) {
		// Both the add-friend row and the new-friends row open the invite screen, but only the
		// new-friends row adds the list flag.
		if (v == mLayoutFrident) {
			Intent intent = new Intent(this, InviteFriendActivity.class);
			startActivity(intent);
		} else if (v == mKefu) {
			UmengBuriedPointUtils.setBuriedPoint(this, "kf_haoyou", "好友客服埋点");

			Utility.putChat(this, SystemParams.toKefuID1,"","客服小财神","");

		} else if (v == mEMGroup) {
			Intent mIntent = new Intent(this, GroupActivity.class);
			startActivity(mIntent);
		} else if (v == mNew) {
			// Sends a modify-message request of type "4" and hides the unread badge as the invite
			// list opens.
			ac.sendModifyMsgRequest(getNetworkHelper(), this, "4");
			Intent intent = new Intent(this, InviteFriendActivity.class);
			intent.putExtra("showlist", "1");
			startActivity(intent);
			friendBadgeView.hide();
		}
	}

	@Override
	public void onDataChanged(ResponseBean response, String urls) {
		try {
			// Friend-list reply: the "list" field is parsed into beans and replaces
			// sourceDateList.
			if (urls.equals(URLs.LIST_FRIEND)) {
				String data = response.getData();

				// Any data containing "{}" is taken as empty and leaves the current list
				// unchanged.
				if (!data.contains("{}")) {
					JSONObject jaso = new JSONObject(data);
					String details = jaso.getString("list");
					List<InviterFriendBean> parseArray = JSON.parseArray(
							details, InviterFriendBean.class);
					sourceDateList = parseArray;
					if (sourceDateList != null){
						filledData();
					}
				}
			} else if (urls.equals(URLs.FRIEND_OPT)) {
				// Delete success: removes the index saved in position, then re-sorts and rebuilds
				// the adapter.
				ToastUtils.showToast(this, "删除好友成功", false, 0);
				sourceDateList.remove(position);
				filledData();
			}
			// Stops the pull-to-refresh spinner for both the first load and later refreshes.
			mPullRefreshListView.onRefreshComplete();
		} catch (Exception e) {
			// Any parsing or handling exception ends in a generic error toast.
			ToastUtils.showToast(FriendListActivity.this,
					getString(R.string.error), false, 0);
			mPullRefreshListView.onRefreshComplete();
		}
	}

}
