package com.cylenia.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.webkit.WebView;
import android.widget.TextView;

import com.cylenia.Backend;
import com.cylenia.R;
import com.cylenia.Screens;
import com.cylenia.mill.logic.URLs;
import com.cylenia.mill.utils.ShareWechatUtils;
import com.cylenia.mill.utils.Utility;
import com.cylenia.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import stub.server.ApiServer;
import stub.server.ProfileApi;

/** WeChat: signing in with WeChat (a phone is bound the first time), sharing a page to a WeChat chat and visiting a shared page. */
@RunWith(RobolectricTestRunner.class)
public class WeChatJobsTest {
	private static final String PHONE = "13800138031";
	private static final ComponentName WECHAT = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void weChatLogInBindsAPhoneTheFirstTimeAndLogsStraightInAfter() {
		Activity login = Screens.launch(new Intent(app(), LoginActivity.class));
		login.findViewById(R.id.login_iv_weixin).performClick();
		assertTrue(Ious.dialogTexts().contains("请确认您的微信APP已安装"));
		installWeChat();
		login.findViewById(R.id.login_iv_weixin).performClick();
		assertEquals(WECHAT, shadowOf(login).getNextStartedActivity().getComponent());

		Activity entry = weChatAnswers(ProfileApi.weChatCode("微信小明"));
		assertTrue(Screens.await(entry::isFinishing));
		Activity mobile = Screens.next(entry);
		type(mobile, R.id.et_mobile, PHONE);
		mobile.findViewById(R.id.btn_verification).performClick();
		assertTrue(Screens.await(() -> ApiServer.smsCode(PHONE) != null));
		type(mobile, R.id.et_verifaction, ApiServer.smsCode(PHONE));
		mobile.findViewById(R.id.btn_ok).performClick();
		assertTrue(Screens.await(mobile::isFinishing));
		assertEquals(FrameActivity.class.getName(), shadowOf(mobile).getNextStartedActivity().getComponent().getClassName());
		assertEquals(PHONE, Utility.getAccount(app()).getMobile());
		String token = Utility.getAccount(app()).getToken();

		Activity again = weChatAnswers(ProfileApi.weChatCode("微信小明"));
		assertTrue(Screens.await(again::isFinishing));
		assertNull(shadowOf(again).getNextStartedActivity());
		assertNotEquals(token, Utility.getAccount(app()).getToken());
		assertEquals(PHONE, Utility.getAccount(app()).getMobile());
	}

	@Test
	public void aPageSharesAnIouToWeChatAndWeChatsAnswerClosesTheCallback() throws Exception {
		People.register(PHONE, "小明");
		People.logIn(PHONE);
		installWeChat();
		String page = URLs.IP_HOST + "h5/iou/share.html?id=1";
		Activity web = Screens.launch(new Intent(app(), WebActivity.class).putExtra("url", page));
		WebView view = (WebView) web.findViewById(R.id.wv_web);
		ShareWechatUtils bridge = (ShareWechatUtils) shadowOf(view).getJavascriptInterface("shareWechatUtils");
		onBridgeThread(() -> bridge.shareWechat(page, "小明向您借款1000元", "借条"));
		assertTrue(Screens.await(() -> shadowOf(app()).getLatestPopupWindow() != null));
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_red_new_share_wechat)
				.performClick();
		Intent toWeChat = shadowOf(web).getNextStartedActivity();
		assertEquals(WECHAT, toWeChat.getComponent());
		assertEquals(page, toWeChat.getStringExtra("webpageUrl"));
		assertEquals("借条", toWeChat.getStringExtra("title"));
		assertEquals("小明向您借款1000元", toWeChat.getStringExtra("description"));

		Activity entry = Screens.launch(new Intent(app(), WXEntryActivity.class).putExtra("errCode", 0));
		assertTrue(entry.isFinishing());
	}

	@Test
	public void aVisitorNotLoggedInOpensTheBorrowersProfileFromTheSharedPage() {
		String uid = People.register(PHONE, "小明");
		Activity web = Screens.launch(new Intent(app(), WebActivity.class).putExtra("url", URLs.IP_HOST + "h5/iou/share.html?id=1"));
		((ShareWechatUtils) shadowOf((WebView) web.findViewById(R.id.wv_web)).getJavascriptInterface("shareWechatUtils"))
				.openProfile(uid);
		Activity profile = Screens.next(web);
		assertTrue(profile instanceof WebActivity);
		assertEquals(URLs.PROFILE + uid, profile.getIntent().getStringExtra("url"));
	}

	/* ---------------- helpers ---------------- */

	private static android.app.Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A WebView calls its page's bridge on its own JavaBridge thread; what the call throws there fails the test. */
	private static void onBridgeThread(Runnable call) throws Exception {
		HandlerThread thread = new HandlerThread("JavaBridge");
		thread.start();
		FutureTask<Void> done = new FutureTask<>(call, null);
		new Handler(thread.getLooper()).post(done);
		try {
			done.get(10, TimeUnit.SECONDS);
		} finally {
			thread.quitSafely();
			thread.join(10000);
		}
	}

	private static void installWeChat() {
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(WECHAT);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(WECHAT, launcher);
	}

	/** WeChat hands the user's consent back to the app's callback screen. */
	private static Activity weChatAnswers(String code) {
		return Screens.launch(new Intent(app(), WXEntryActivity.class).putExtra("errCode", 0).putExtra("code", code));
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}
}
