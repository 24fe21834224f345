package com.cylenia.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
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

/** The "mine" tab's menu and the screens it leads to: applications, discover menus, platforms. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
	private static final String ME = "13800138001";

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void theMineMenuOpensEachOfItsScreens() {
		String me = People.register(ME, "小明");
		People.logIn(ME);
		Activity frame = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class));
		frame.findViewById(R.id.ll_tab5).performClick();
		Activity menu = ((ActivityGroup) frame).getLocalActivityManager().getActivity("tag4");
		assertTrue(Screens.texts(frame).containsAll(java.util.Arrays.asList("小明", ME)));
		Object[][] entries = { { R.id.ll_profile, MyProfile_1_0_0_Activity.class }, { R.id.ll_question, SuggestActivity.class },
				{ R.id.ll_setting, SettingActivity.class }, { R.id.ll_bank, BankListActivity.class },
				{ R.id.ll_bill, BillActivity.class }, { R.id.ll_bag, RedPacketActivity.class },
				{ R.id.ll_credit, WebActivity.class }, { R.id.ll_iou_withdraw, BalanceActivity.class },
				{ R.id.ll_iou_jt, IouFolderActivity.class }, { R.id.ll_hq, QuareActivity.class },
				{ R.id.ll_infor_detail, ProfileInforAc.class }, { R.id.ll_apply, MyApplyActivity.class } };
		for (Object[] e : entries) {
			menu.findViewById((Integer) e[0]).performClick();
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(((Class<?>) e[1]).getName(), started.getComponent().getClassName());
			if (e[1] == WebActivity.class) {
				assertEquals(URLs.CREDIT + "uid=" + me + "&ouid=" + me, started.getStringExtra("url"));
			} else if (e[1] == QuareActivity.class) {
				assertEquals("my", started.getStringExtra("my"));
			}
		}
	}

	@Test
	public void myPlatformApplicationsShowTheStatusIMarkOnTheirDetail() {
		People.register(ME, "小明");
		People.logIn(ME);
		String id = People.post(ME, URLs.CREATE_PLAT, "plat_id", "21").getJSONObject("detail").getString("id");
		Activity applications = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), MyApplyActivity.class));
		ListView list = FriendJobsTest.list(applications.findViewById(R.id.platfrom_refresh_list));
		assertTrue(Screens.await(() -> list.getCount() == 2));
		assertTrue(Screens.texts(applications).containsAll(java.util.Arrays.asList("工薪贷", "申请中")));
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Activity detail = Screens.next(applications);
		assertTrue(Screens.await(() -> Screens.texts(detail).contains("工薪贷")));
		detail.findViewById(R.id.repayment).performClick();
		assertTrue(Screens.await(() -> "2".equals(People.post(ME, URLs.PLAT_DETAIL, "id", id).getJSONObject("detail")
				.getString("apply_status"))));
		detail.findViewById(R.id.tv_more_method).performClick();
		assertEquals(URLs.IP_HOST + "h5/platform.html?id=21", shadowOf(detail).getNextStartedActivity().getStringExtra("url"));

		Activity again = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), MyApplyActivity.class));
		assertTrue(Screens.await(() -> Screens.texts(again).contains("已到账")));
	}

	@Test
	public void discoverListsTheServersMenusAndOpensOne() {
		Activity discover = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), DiscoverActivity.class));
		ListView list = (ListView) discover.findViewById(R.id.discover_listview);
		assertTrue(Screens.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
		assertTrue(Screens.texts(discover).containsAll(java.util.Arrays.asList("借款攻略", "智能贷款", "信用报告")));
		list.performItemClick(null, 2, 2);
		assertEquals(URLs.IP_HOST + "h5/iou/credit.html",
				shadowOf(discover).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void theThirdPartyPlatformOpensTheLoanModule() {
		People.register(ME, "小明");
		People.logIn(ME);
		Activity third = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), ThirdPartyPlatform.class));
		Screens.idle(100);
		assertEquals(com.daldetec.loan.v3.ui.MainActivity.class.getName(),
				shadowOf(third).getNextStartedActivity().getComponent().getClassName());
	}
}
