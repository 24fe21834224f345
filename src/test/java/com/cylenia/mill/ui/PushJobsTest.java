package com.cylenia.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.cylenia.Backend;
import com.cylenia.R;
import com.cylenia.Screens;
import com.cylenia.mill.logic.URLs;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message: a dialog over the open app or a notification when it is in the background, and the badge. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void aPushOverTheOpenAppLightsTheBadgeAndItsDialogOpensTheRequest() {
		People.register("13800138001", "小明");
		People.verify("13800138001", "王小明", "110101199003071234", "6222020200112233445");
		String order = People.post("13800138001", URLs.CREATE_PUBLIC_NOLENDER, "purpose_code", "6", "money", "5000",
				"time_limit", "30", "province", "浙江省", "city", "杭州市", "district", "西湖区", "purpose_desc", "周转")
				.getJSONObject("detail").getString("id");
		People.logIn("13800138001");
		Activity frame = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class));
		View badge = ((ViewGroup) frame.findViewById(R.id.iv_left).getParent()).getChildAt(1);
		assertEquals(View.GONE, badge.getVisibility());

		push("新的借款需求", "杭州有人借款5000元", "msg_event", "4", "id", order);
		Screens.idle(100);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertTrue(Dialogs.texts().containsAll(java.util.Arrays.asList("新的借款需求", "杭州有人借款5000元")));
		Dialogs.click("前往查看");
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(order, open.getStringExtra("id"));
		Activity detail = Screens.launch(open);
		assertTrue(Screens.await(() -> Screens.texts(detail).contains("浙江省 杭州市 西湖区")));
	}

	@Test
	public void aPushInTheBackgroundIsANotificationThatOpensItsPage() {
		push("借款攻略", "三分钟学会借款", "msg_event", "1", "url", URLs.STRATEGY);
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("借款攻略", n.extras.getString(Notification.EXTRA_TITLE));
		try {
			n.contentIntent.send();
		} catch (android.app.PendingIntent.CanceledException e) {
			throw new AssertionError(e);
		}
		Screens.idle(100);
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(URLs.STRATEGY, open.getStringExtra("url"));
	}

	/** The push channel brings a message with this title, text and extras. */
	private static void push(String title, String text, String... extra) {
		UMessage msg = new UMessage();
		msg.title = title;
		msg.text = text;
		msg.extra.put("title", title);
		msg.extra.put("content", text);
		for (int i = 0; i < extra.length; i += 2) {
			msg.extra.put(extra[i], extra[i + 1]);
		}
		PushAgent.getInstance(RuntimeEnvironment.getApplication()).deliver(RuntimeEnvironment.getApplication(), msg);
	}
}
