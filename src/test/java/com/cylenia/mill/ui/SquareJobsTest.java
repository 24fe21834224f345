package com.cylenia.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylenia.Backend;
import com.cylenia.R;
import com.cylenia.Screens;
import com.cylenia.mill.http.response.model.PublicIouResponse;
import com.cylenia.mill.logic.URLs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.ApiServer;

/** The loan square: public requests filtered by city, a credit manager collecting one, my own request cancelled. */
@RunWith(RobolectricTestRunner.class)
public class SquareJobsTest {
	private static final String BORROWER = "13800138001", MANAGER = "13800138002";

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void aManagerFiltersTheSquareByCityCollectsARequestAndAddsItsAuthor() {
		String borrower = People.register(BORROWER, "小明");
		People.verify(BORROWER, "王小明", "110101199003071234", "6222020200112233445");
		for (int i = 0; i < 10; i++) {
			publish(BORROWER, String.valueOf(5000 + i), "浙江省", "杭州市", "西湖区");
		}
		People.register("13800138003", "张三");
		People.verify("13800138003", "张三", "110101198805061236", "6222020200112233446");
		publish("13800138003", "3000", "北京市", "北京市", "朝阳区");
		People.register(MANAGER, "小红");
		People.verify(MANAGER, "李红", "110101199205081248", "6222020200112233447");
		ApiServer.approveCreditManager(MANAGER);
		People.logIn(MANAGER);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity splash = Screens.launcher();
		Screens.idle(2500);
		Activity frame = Screens.next(splash);
		frame.findViewById(R.id.ll_tab2).performClick();
		Activity square = ((ActivityGroup) frame).getLocalActivityManager().getActivity("tag2");
		ListView list = (ListView) square.findViewById(R.id.lv_list);
		assertTrue(Screens.await(() -> requests(list) == 10));
		assertEquals("全国", text(square, R.id.tv_left_current_address));
		View more = list.getAdapter().getView(10, null, list);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		assertTrue(Screens.await(() -> requests(list) == 11));
		assertEquals(View.GONE, more.getVisibility());

		square.findViewById(R.id.iv_left_address_filter).performClick();
		Intent pickCity = shadowOf(frame).getNextStartedActivity();
		Activity cities = Screens.launch(pickCity);
		ListView cityList = (ListView) cities.findViewById(R.id.city_list);
		assertEquals(16, cityList.getCount());
		assertEquals("北京", cityName(cityList, 0));
		View bar = cities.findViewById(R.id.city_sidrbar);
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 7.5f / 27, 0));
		Screens.idle(100);
		assertEquals("杭州", cityName(cityList, cityList.getFirstVisiblePosition()));
		cityList.performItemClick(null, cityList.getFirstVisiblePosition(), 0);
		assertTrue(cities.isFinishing());
		shadowOf(square).receiveResult(pickCity, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		assertEquals("杭州", text(square, R.id.tv_left_current_address));
		assertTrue(Screens.await(() -> requests(list) == 10));
		assertEquals("王小明", ((PublicIouResponse) list.getItemAtPosition(9)).userDesc);

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Activity detail = Screens.launch(shadowOf(frame).getNextStartedActivity());
		assertTrue(Screens.await(() -> Screens.texts(detail).contains("浙江省 杭州市 西湖区")));
		assertTrue(Screens.texts(detail).contains("王小明"));
		assertFalse(Screens.texts(detail).contains("撤销"));
		detail.findViewById(R.id.iv_avatar).performClick();
		Intent author = shadowOf(detail).getNextStartedActivity();
		assertEquals(OthersProfileActivity.class.getName(), author.getComponent().getClassName());
		assertEquals(borrower, author.getStringExtra(OthersProfileActivity.userId));
		detail.findViewById(R.id.tv_mobile_down).performClick();
		Dialogs.click("立即获取");
		assertTrue(Screens.await(() -> "添加好友".equals(text(detail, R.id.btn_add))));
		detail.findViewById(R.id.btn_add).performClick();
		assertTrue(Screens.await(() -> "请求已发送，请等待对方同意".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(People.post(BORROWER, URLs.LIST_NEW_FRIEND).getJSONArray("list").toJSONString().contains("李红"));

		Activity collected = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), QuareActivity.class)
				.putExtra("my", "my"));
		ListView mine = (ListView) collected.findViewById(R.id.lv_list);
		assertTrue(Screens.await(() -> requests(mine) == 1));
		assertEquals("王小明", ((PublicIouResponse) mine.getItemAtPosition(0)).userDesc);
	}

	@Test
	public void myOwnRequestIsCancelledFromMyApplications() {
		People.register(BORROWER, "小明");
		People.verify(BORROWER, "王小明", "110101199003071234", "6222020200112233445");
		publish(BORROWER, "5000", "浙江省", "杭州市", "西湖区");
		People.logIn(BORROWER);
		Activity applications = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), MyApplyActivity.class));
		applications.findViewById(R.id.tv_title_right).performClick();
		Screens.idle(100);
		ListView list = FriendJobsTest.list(applications.findViewById(R.id.loan_square_list));
		assertTrue(Screens.await(() -> list.getCount() == 2));
		assertTrue(Screens.texts(applications).contains("金额：5000元 期限：1个月"));
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent open = shadowOf(applications).getNextStartedActivity();
		Activity detail = Screens.launch(open);
		assertTrue(Screens.await(() -> "完善信用信息".equals(text(detail, R.id.btn_add))));
		shadowOf(detail).clickMenuItem(R.id.m_del);
		Dialogs.click("确定");
		assertTrue(Screens.await(detail::isFinishing));
		assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());
		shadowOf(applications).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertEquals(View.VISIBLE, applications.findViewById(R.id.rl_no_data).getVisibility());
		assertEquals(0, People.post(null, URLs.PUBLIC_ORDERS, "page_size", "10", "start_row", "0", "type", "0",
				"address", "全国").getJSONArray("detail").size());
	}

	/** Publishes a public loan request the way CreatePublicIou_Activity does. */
	private static void publish(String phone, String money, String province, String city, String district) {
		People.post(phone, URLs.CREATE_PUBLIC_NOLENDER, "purpose_code", "6", "money", money, "time_limit", "30",
				"province", province, "city", city, "district", district, "purpose_desc", "资金周转");
	}

	private static int requests(ListView list) {
		return list.getAdapter() == null ? -1 : list.getCount() - list.getFooterViewsCount();
	}

	private static String cityName(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_city)).getText()
				.toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
