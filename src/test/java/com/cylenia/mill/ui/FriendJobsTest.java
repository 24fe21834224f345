package com.cylenia.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.cylenia.Backend;
import com.cylenia.R;
import com.cylenia.Screens;
import com.cylenia.mill.bean.InviterFriendBean;
import com.cylenia.mill.logic.URLs;
import com.daldetec.loan.PhoneContacts;
import com.easemob.chat.EMConversation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Friends: the pinyin-sorted list with its letter bar, picking, deleting, new friends, adding from the address book or a search, a profile. */
@RunWith(RobolectricTestRunner.class)
public class FriendJobsTest {
	private static final String ME = "13800138001";
	private String me;

	@Before
	public void setUp() {
		Backend.start();
		me = People.register(ME, "小明");
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void theFriendsTabSortsByPinyinJumpsByLetterAndDeletes() {
		String[] names = { "张三", "李四", "阿强", "白露", "陈晨", "丁一", "方圆", "高山", "何平", "金鑫", "孔明", "马力" };
		for (int i = 0; i < names.length; i++) {
			befriend(String.format("139001390%02d", i), names[i]);
		}
		People.logIn(ME);
		Activity frame = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class));
		frame.findViewById(R.id.ll_tab4).performClick();
		Activity friends = ((ActivityGroup) frame).getLocalActivityManager().getActivity("tag3");
		ListView list = list(friends.findViewById(R.id.frident_list));
		assertTrue(Screens.await(() -> rows(list).size() == names.length));
		assertEquals("阿强", rows(list).get(0).nick_name);
		assertEquals("白露", rows(list).get(1).nick_name);
		assertEquals("张三", rows(list).get(names.length - 1).nick_name);

		View bar = friends.findViewById(R.id.frident_sidrbar);
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 11.5f / 27, 0));
		Screens.idle(100);
		assertEquals("L", ((TextView) friends.findViewById(R.id.frident_dialog)).getText().toString());
		assertEquals("李四", ((InviterFriendBean) list.getItemAtPosition(list.getFirstVisiblePosition())).nick_name);

		list.getAdapter().getView(1, null, list).findViewById(R.id.trash).performClick();
		assertTrue(Screens.await(() -> "删除好友成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("白露", rows(list).get(0).nick_name);
		JSONArray left = People.post(ME, URLs.LIST_FRIEND).getJSONArray("list");
		assertEquals(names.length - 1, left.size());
		assertFalse(left.toJSONString().contains("阿强"));
	}

	@Test
	public void pickingAFriendReturnsItToTheCaller() {
		String li = befriend("13900139001", "李四");
		People.logIn(ME);
		Activity pick = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), FriendListActivity.class)
				.putExtra("id", "red"));
		ListView list = list(pick.findViewById(R.id.frident_list));
		assertTrue(Screens.await(() -> rows(list).size() == 1));
		list.performItemClick(null, 1, 1);
		assertTrue(Dialogs.texts().contains("您确定选择李四吗？"));
		Dialogs.click("确定");
		assertTrue(pick.isFinishing());
		assertEquals(1, shadowOf(pick).getResultCode());
		assertEquals(li, shadowOf(pick).getResultIntent().getStringExtra("user_id"));
	}

	@Test
	public void newFriendRequestsAreDeletedOrAccepted() {
		for (String[] x : new String[][] { { "13900139001", "李四" }, { "13900139002", "张三" } }) {
			People.register(x[0], x[1]);
			People.post(x[0], URLs.FRIEND_OPT, "friend_user_id", me, "opt", "0", "type", "0", "record_id", "");
		}
		People.logIn(ME);
		Activity friends = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), FriendListActivity.class));
		friends.findViewById(R.id.frident_new_rlayout).performClick();
		Activity requests = Screens.next(friends);
		ListView list = (ListView) requests.findViewById(R.id.inviter_friend_listview);
		assertTrue(Screens.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
		assertEquals("张三", ((InviterFriendBean) list.getAdapter().getItem(0)).nick_name);

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		Dialogs.click("确定");
		assertTrue(Screens.await(() -> "删除好友成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(1, list.getAdapter().getCount());
		ShadowToast.reset();
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.item_inviter_friend_btn).performClick();
		assertTrue(Screens.await(() -> "2".equals(((InviterFriendBean) list.getAdapter().getItem(0)).getStatus())));
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		assertEquals("已接受", ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.item_inviter_friend_tv_status)).getText().toString());
		JSONArray mine = People.post(ME, URLs.LIST_FRIEND).getJSONArray("list");
		assertEquals(1, mine.size());
		assertEquals("李四", mine.getJSONObject(0).getString("nick_name"));
	}

	@Test
	public void theAddressBookListsUsersAddsOneAndKeepsTheListOffline() {
		People.register("13900139001", "张三");
		People.register("13900139002", "李四");
		People.logIn(ME);
		Activity friends = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), FriendListActivity.class));
		friends.findViewById(R.id.rl_addfriend).performClick();
		Activity hub = Screens.next(friends);
		hub.findViewById(R.id.inviter_friend_llayout_phone_people).performClick();
		Activity book = Screens.next(hub);
		ListView list = list(book.findViewById(R.id.iou_frident_add_list));
		assertTrue(Screens.await(() -> rows(list).size() == 2));
		assertEquals("李四", rows(list).get(0).nick_name);
		list.getAdapter().getView(2, null, list).findViewById(R.id.sort_listview_btn).performClick();
		assertTrue(Screens.await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("已添加", ((TextView) list.getAdapter().getView(2, null, list)
				.findViewById(R.id.sort_listview_tv_status)).getText().toString());
		assertTrue(People.post("13900139001", URLs.LIST_NEW_FRIEND).getJSONArray("list").toJSONString().contains("小明"));

		Backend.stop();
		Activity offline = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), IouAddFriendActivity.class));
		ListView cached = list(offline.findViewById(R.id.iou_frident_add_list));
		assertEquals(2, rows(cached).size());
		assertEquals("张三", rows(cached).get(1).nick_name);
	}

	@Test
	public void invitingFromThePhonesContactsTextsThePickedOnes() {
		PhoneContacts.install(new String[] { "李雷", "137 0013 7001" }, new String[] { "王五", "137-0013-7002" });
		People.logIn(ME);
		Activity book = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), IouAddFriendActivity.class));
		shadowOf(book).clickMenuItem(R.id.menu_new_iou_invite_friend);
		Activity contacts = Screens.next(book);
		ListView list = (ListView) contacts.findViewById(R.id.country_lvcountry);
		assertTrue(Screens.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
		View wang = list.getAdapter().getView(1, null, list);
		assertEquals("王五", ((TextView) wang.findViewById(R.id.tv_name)).getText().toString());
		((android.widget.CheckBox) wang.findViewById(R.id.cb_address_book)).setChecked(true);
		shadowOf(contacts).clickMenuItem(R.id.menu_settings);
		Intent sms = shadowOf(contacts).getNextStartedActivity();
		assertEquals("smsto:13700137002", sms.getDataString());
		assertEquals("我在用借条，邀请你一起使用，下载地址：http://a.app.qq.com/o/simple.jsp?pkgname=com.cylenia&param=u" + me,
				sms.getStringExtra("sms_body"));
	}

	@Test
	public void aSearchByPhoneSendsAFriendRequest() {
		People.register("13900139001", "张三");
		People.logIn(ME);
		Activity search = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
		((TextView) search.findViewById(R.id.search_et)).setText("13900139001");
		search.findViewById(R.id.search_btn).performClick();
		ListView list = (ListView) search.findViewById(R.id.search_listview);
		assertTrue(Screens.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
		list.getAdapter().getView(0, null, list).findViewById(R.id.sort_listview_btn).performClick();
		assertTrue(Screens.await(() -> "2".equals(((InviterFriendBean) list.getAdapter().getItem(0)).getStatus())));
		assertEquals("等待对方确认", ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.sort_listview_tv_status)).getText().toString());
		assertTrue(People.post("13900139001", URLs.LIST_NEW_FRIEND).getJSONArray("list").toJSONString().contains("小明"));
	}

	@Test
	public void aProfileChecksChatAndAddsAFriendWhoLeft() {
		String zhang = befriend("13900139001", "张三");
		People.verify("13900139001", "张三丰", "110101199003071234", "6222020200112233445");
		People.logIn(ME);
		Activity friends = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), FriendListActivity.class));
		ListView list = list(friends.findViewById(R.id.frident_list));
		assertTrue(Screens.await(() -> rows(list).size() == 1));
		list.performItemClick(null, 1, 1);
		Activity profile = Screens.next(friends);
		assertTrue(Screens.await(() -> Screens.texts(profile).contains("张三丰")));
		assertTrue(Screens.texts(profile).containsAll(java.util.Arrays.asList("13900139001", "已认证", "发送消息")));

		People.post("13900139001", URLs.FRIEND_OPT, "friend_user_id", me, "opt", "3", "type", "0", "record_id", "");
		profile.findViewById(R.id.btn_add_friends).performClick();
		assertTrue(Screens.await(() -> "添加对方为好友后才能聊天".equals(ShadowToast.getTextOfLatestToast())));

		list.performItemClick(null, 1, 1);
		Activity again = Screens.next(friends);
		assertTrue(Screens.await(() -> Screens.texts(again).contains("张三丰")));
		ShadowToast.reset();
		again.findViewById(R.id.btn_add_friends).performClick();
		assertTrue(Screens.await(() -> "添加对方为好友后才能聊天".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(People.post("13900139001", URLs.LIST_NEW_FRIEND).getJSONArray("list").toJSONString().contains("小明"));
		assertEquals(zhang, again.getIntent().getStringExtra(OthersProfileActivity.userId));
	}

	@Test
	public void aFriendsProfileOpensTheChatWhoseSentMessageIsListed() {
		String zhang = befriend("13900139001", "张三");
		People.logIn(ME);
		Activity frame = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class));
		// the frame signs in to the chat service when it comes to the front; its first try makes the chat account
		Ious.resume(frame);
		Activity friends = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), FriendListActivity.class));
		ListView list = list(friends.findViewById(R.id.frident_list));
		assertTrue(Screens.await(() -> rows(list).size() == 1));
		list.performItemClick(null, 1, 1);
		Activity profile = Screens.next(friends);
		profile.findViewById(R.id.btn_add_friends).performClick();
		assertTrue(Screens.await(() -> shadowOf(profile).peekNextStartedActivity() != null));
		Activity chat = Screens.next(profile);
		assertEquals("张三", chat.getActionBar().getTitle());
		((TextView) chat.findViewById(R.id.et_content)).setText("明天还你");
		chat.findViewById(R.id.btn_ok).performClick();
		assertTrue(Ious.rows((ListView) chat.findViewById(R.id.lv_chat)).contains("明天还你"));

		frame.findViewById(R.id.iv_left).performClick();
		Activity conversations = Screens.next(frame);
		List<String> rows = Ious.rows((ListView) conversations.findViewById(R.id.lv_conversation));
		assertEquals("张三", rows.get(rows.indexOf("明天还你") - 1));
		ListView conversationList = (ListView) conversations.findViewById(R.id.lv_conversation);
		for (int i = 0; i < conversationList.getCount(); i++) {
			if (zhang.equals(((EMConversation) conversationList.getItemAtPosition(i)).getUserName())) {
				conversationList.performItemClick(null, i, i);
			}
		}
		assertEquals("张三", Screens.next(conversations).getActionBar().getTitle());
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	/* ---------------- helpers ---------------- */

	/** A user of that phone and name who becomes my friend; returns the user id. */
	private String befriend(String phone, String name) {
		String id = People.register(phone, name);
		People.post(phone, URLs.FRIEND_OPT, "friend_user_id", me, "opt", "0", "type", "0", "record_id", "");
		People.post(ME, URLs.FRIEND_OPT, "friend_user_id", id, "opt", "0", "type", "0", "record_id", "");
		return id;
	}

	/** The ListView inside a pull-to-refresh list. */
	static ListView list(View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				ListView l = list(((android.view.ViewGroup) v).getChildAt(i));
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}

	/** The friends shown, below the list's header row (an empty list shows a placeholder row). */
	private static List<InviterFriendBean> rows(ListView list) {
		List<InviterFriendBean> out = new ArrayList<>();
		for (int i = 1; list.getAdapter() != null && i < list.getCount(); i++) {
			try {
				out.add((InviterFriendBean) list.getItemAtPosition(i));
			} catch (IndexOutOfBoundsException e) {
				break;
			}
		}
		return out;
	}
}
