package com.cylenia.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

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

/** The home tab: banners, the loan platforms and where each opens, the loan-notice marquee, the guide pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void homeShowsTheServersBannersAndPlatformsAndOpensThem() {
		People.register("13800138001", "小明");
		People.register("13800138002", "小红");
		lend("13800138001", "13800138002", "500");
		People.logIn("13800138001");
		Activity frame = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class));
		Activity home = ((ActivityGroup) frame).getLocalActivityManager().getActivity("tag1");
		ListView platforms = (ListView) home.findViewById(R.id.ll_home_iou_refreshListView);
		assertTrue(Screens.await(() -> platforms.getAdapter() != null && platforms.getAdapter().getCount() == 4));
		assertTrue(Screens.texts(frame).containsAll(java.util.Arrays.asList("随借随还", "工薪贷", "学易贷", "生意贷")));
		assertEquals(4.5f, ((android.widget.RatingBar) platforms.getAdapter().getView(0, null, platforms)
				.findViewById(R.id.rb_star)).getRating(), 0.01f);
		assertTrue(Screens.await(() -> Screens.texts(frame).contains("138****8001在熟人借条成功借款500.00元")));

		ViewPager banners = (ViewPager) ((ViewGroup) home.findViewById(R.id.ll_ad)).getChildAt(0);
		assertEquals(2, banners.getAdapter().getCount());
		drain();
		banners.getChildAt(0).performClick();
		assertEquals(URLs.IP_HOST + "h5/iou/home/loanGuide.html", started(WebActivity.class).getStringExtra("url"));

		click(platforms, 1);
		assertEquals(URLs.IP_HOST + "h5/platform.html?id=21", started(WebActivity.class).getStringExtra("url"));
		click(platforms, 0);
		Screens.idle(100);
		started(com.daldetec.loan.v3.ui.MainActivity.class);

		home.findViewById(R.id.rl_strategy).performClick();
		assertEquals(URLs.STRATEGY, started(WebActivity.class).getStringExtra("url"));
		home.findViewById(R.id.rl_notice_borad).performClick();
		assertEquals(URLs.IP_HOST + "h5/iou/smartLoan/index.html", started(WebActivity.class).getStringExtra("url"));
	}

	@Test
	public void theRecommendationsListPlatformsForAnIdentity() {
		Activity frame = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class));
		Activity home = ((ActivityGroup) frame).getLocalActivityManager().getActivity("tag1");
		drain();
		home.findViewById(R.id.rl_recommand).performClick();
		Activity identities = Screens.launch(started(IouRecommandListAc.class));
		ListView kinds = (ListView) identities.findViewById(R.id.lv_identities);
		assertTrue(Screens.await(() -> kinds.getAdapter().getCount() == 3));
		assertTrue(Screens.texts(identities).containsAll(java.util.Arrays.asList("上班族", "学生", "个体户")));
		click(kinds, 1);
		Activity platforms = Screens.launch(started(RecommandPlatForm.class));
		ListView list = FriendJobsTest.list(platforms.findViewById(R.id.ll_home_iou_refreshListView));
		assertTrue(Screens.await(() -> list.getCount() == 3));
		assertTrue(Screens.texts(platforms).containsAll(java.util.Arrays.asList("学生", "随借随还", "学易贷")));
		click(list, 2);
		assertEquals(URLs.IP_HOST + "h5/platform.html?id=22", started(WebActivity.class).getStringExtra("url"));
		click(list, 1);
		Screens.idle(100);
		started(com.daldetec.loan.v3.ui.MainActivity.class);
	}

	/** The borrower asks the lender for money and the lender pays it out with a bound card. */
	private static void lend(String borrower, String lender, String money) {
		People.verify(lender, "王五", "110101199003071234", "6222020200112233445");
		for (String who : new String[] { borrower, lender }) {
			People.post(who, URLs.CREATE_PAY_PASSWORD, "pay_pwd", "123456", "pay_pwd_again", "123456");
		}
		String iou = People.post(borrower, URLs.CREATE_NOLENDER, "money", money, "reason", "周转", "days", "30",
				"interest", "0", "red_envelope_money", "0").getString("iou_id");
		People.post(borrower, URLs.CREATE_ADD_LENDER, "name", "王五", "mobile", lender, "iou_id", iou, "pay_pwd", "123456");
		People.post(lender, URLs.MODFIY_IOU_PROCESS, "iou_id", iou, "process", "2");
		String card = People.post(lender, URLs.FIND_BANK_CARDS).getJSONArray("list").getJSONObject(0).getString("id");
		People.post(lender, URLs.IOU_TRANSFER, "bank_id", card, "payment_code", "2", "operate_type", "8",
				"p_iou_id", iou, "transfer_money", money, "pay_pwd", "123456");
	}

	private static void drain() {
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	private static void click(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static Intent started(Class<?> screen) {
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), i == null ? null : i.getComponent().getClassName());
		return i;
	}
}
