package com.cylenia.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cylenia.Backend;
import com.cylenia.R;
import com.cylenia.Screens;
import com.cylenia.mill.logic.URLs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Messages: the frame's message button, the unread counts, the paged IOU notices and the IOU a notice opens. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void theMessageButtonShowsUnreadCountsAndPagedNoticesThatOpenTheirIou() {
		String borrower = "13800138001", lender = "13800138002";
		String me = People.register(borrower, "小明");
		String lenderId = People.register(lender, "小红");
		People.register("13800138003", "张三");
		People.post("13800138003", URLs.FRIEND_OPT, "friend_user_id", lenderId, "opt", "0", "type", "0",
				"record_id", "");
		People.post(borrower, URLs.CREATE_PAY_PASSWORD, "pay_pwd", "123456", "pay_pwd_again", "123456");
		String first = null;
		for (int i = 0; i < 21; i++) {
			String iou = People.post(borrower, URLs.CREATE_NOLENDER, "money", String.valueOf(100 + i), "reason", "周转",
					"days", "30", "interest", "0", "red_envelope_money", "0").getString("iou_id");
			People.post(borrower, URLs.CREATE_ADD_LENDER, "name", "小红", "mobile", lender, "iou_id", iou,
					"pay_pwd", "123456");
			first = first == null ? iou : first;
		}
		People.logIn(lender);
		Activity frame = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class));
		Intent[] opened = new Intent[1];
		assertTrue(Screens.await(() -> {
			frame.findViewById(R.id.iv_left).performClick();
			opened[0] = shadowOf(frame).getNextStartedActivity();
			return opened[0].getStringExtra("msgCountJson") != null;
		}));
		frame.findViewById(R.id.ll_tab4).performClick();
		Activity friends = ((ActivityGroup) frame).getLocalActivityManager().getActivity("tag3");
		android.view.ViewGroup badged = (android.view.ViewGroup) friends.findViewById(R.id.iv_corner_text).getParent();
		TextView badge = (TextView) badged.getChildAt(1);
		assertEquals(android.view.View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());

		Activity conversations = Screens.launch(opened[0]);
		assertEquals("21", text(conversations, R.id.tv_conv_iou_count));
		assertEquals("小明向您借款120.00元，请确认", text(conversations, R.id.tv_conv_iou_content));
		assertEquals("1", text(conversations, R.id.tv_conv_sys_count));
		assertEquals("1", text(conversations, R.id.tv_conv_friend_count));

		conversations.findViewById(R.id.rl_conv_iou).performClick();
		Activity notices = Screens.next(conversations);
		ListView list = (ListView) notices.findViewById(R.id.lv_message);
		assertTrue(Screens.await(() -> list.getAdapter().getCount() == 20 + 1));
		list.getAdapter().getView(20, null, list).performClick();
		assertTrue(Screens.await(() -> list.getAdapter().getCount() == 22 + 1));
		assertEquals(android.view.View.GONE, list.getAdapter().getView(22, null, list).getVisibility());

		list.performItemClick(null, 20, 20);
		Intent detail = shadowOf(notices).getNextStartedActivity();
		assertEquals(IouDetailHaveLender_103_Activity.class.getName(), detail.getComponent().getClassName());
		assertEquals(first, detail.getStringExtra("id"));
		assertEquals(me, detail.getStringExtra("create_user_id"));
		assertEquals(0, People.post(lender, URLs.GET_UNFINISH_MSG_COUNT).getJSONObject("result")
				.getIntValue("userMsgUnReadCount"));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
