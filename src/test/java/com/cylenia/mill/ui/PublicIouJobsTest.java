package com.cylenia.mill.ui;

import static com.cylenia.mill.ui.Ious.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Publishing a loan request to the square, making it public or secret, and reporting it. */
@RunWith(RobolectricTestRunner.class)
public class PublicIouJobsTest {
	private static final String A = "13800138001", B = "13800138002";

	@Before
	public void setUp() {
		Backend.start();
		Ious.forget();
		Ious.locatedIn("广东省", "深圳市", "南山区");
	}

	@After
	public void tearDown() {
		Backend.stop();
		Ious.forget();
	}

	@Test
	public void publishALoanRequestToTheSquareAndSeeItsDetail() {
		Ious.payer(A, "张三");
		People.post(A, URLs.SENDZHIMACREDITIMAGE, "img_urls", "[\"" + System.getProperty("cylenia.api") + "huijieapp/zhima.png\"]", "score", "700");
		People.logIn(A);
		Activity create = Screens.launch(new Intent(app(), CreatePublicIou_Activity.class));
		assertTrue(Screens.await(() -> org.robolectric.util.ReflectionHelpers.getField(create, "authWay") != null));
		assertEquals("广东省深圳市南山区", text(create, R.id.current_loc));
		Ious.pickTerm(create, 1);
		assertEquals("1个月", text(create, R.id.create_iou_tv_time));
		create.findViewById(R.id.create_iou_et_money).performClick();
		Dialog wheel = ShadowDialog.getLatestDialog();
		wheel.findViewById(R.id.tv_sure).performClick();
		assertEquals("1000", text(create, R.id.create_iou_et_money));
		create.findViewById(R.id.create_iou_layout_reason).performClick();
		Activity reason = Screens.next(create);
		assertTrue(Screens.texts(reason).containsAll(Arrays.asList("请选择借款目的:", "装修", "旅游")));
		tap(reason, "装修");
		type(reason, R.id.reason_et, "新房装修");
		shadowOf(reason).clickMenuItem(R.id.menu_save);
		Ious.resume(create);
		assertEquals("装修", text(create, R.id.create_iou_tv_reason));
		create.findViewById(R.id.create_btn_next).performClick();
		assertTrue(Screens.await(() -> Ious.dialogTexts().contains("知道了")));
		Ious.tapDialog("知道了");
		Activity detail = Screens.next(create);
		assertTrue(Screens.await(() -> Screens.texts(detail).contains("张三")));
		assertTrue(Screens.texts(detail).containsAll(Arrays.asList("广东省 深圳市 南山区", "完善信用信息")));
		assertEquals("新房装修", People.post(A, URLs.GET_LOAN_ORDER_DETAIL, "id", detail.getIntent().getStringExtra("id"))
				.getJSONObject("detail").getString("comments"));
	}

	@Test
	public void theOwnerMakesItSecretThenPublicWithThePhoneAndAnotherUserReportsIt() {
		String a = Ious.payer(A, "张三");
		Ious.payer(B, "李四");
		People.post(A, URLs.SENDZHIMACREDITIMAGE, "img_urls", "[\"" + System.getProperty("cylenia.api") + "huijieapp/zhima.png\"]", "score", "700");
		String id = People.post(A, URLs.CREATE_PUBLIC_NOLENDER, "purpose_code", "2", "money", "3000", "time_limit", "30",
				"province", "广东省", "city", "深圳市", "district", "南山区", "purpose_desc", "新房装修")
				.getJSONObject("detail").getString("id");
		People.logIn(A);
		Activity mine = Screens.launch(new Intent(app(), PublicIouDetail_Activity.class).putExtra("id", id)
				.putExtra("create_user_id", a));
		assertTrue(Screens.await(() -> "公开".equals(text(mine, R.id.tv_publish_status))));
		assertEquals("保密", text(mine, R.id.create_btn_notify));
		((CheckBox) mine.findViewById(R.id.cb_agree)).setChecked(true);
		mine.findViewById(R.id.create_btn_notify).performClick();
		assertTrue(Screens.await(mine::isFinishing));
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

		Activity secret = Screens.launch(new Intent(app(), PublicIouDetail_Activity.class).putExtra("id", id)
				.putExtra("create_user_id", a));
		assertTrue(Screens.await(() -> "保密".equals(text(secret, R.id.tv_publish_status))));
		secret.findViewById(R.id.create_btn_notify).performClick();
		Activity show = Screens.next(secret);
		LinearLayout options = (LinearLayout) show.findViewById(R.id.ll_options);
		assertTrue(Screens.await(() -> options.getChildCount() == 3));
		((CheckBox) options.getChildAt(1).findViewById(R.id.cb_option)).setChecked(true);
		show.findViewById(R.id.subbtn).performClick();
		assertTrue(Screens.await(show::isFinishing));
		assertTrue(secret.isFinishing());

		People.logIn(B);
		Activity other = Screens.launch(new Intent(app(), PublicIouDetail_Activity.class).putExtra("id", id));
		assertTrue(Screens.await(() -> Screens.texts(other).containsAll(Arrays.asList("借款人", A, "立即联系", "举报"))));
		shadowOf(other).clickMenuItem(R.id.iou_no_lender_report);
		Activity report = Screens.next(other);
		LinearLayout reasons = (LinearLayout) report.findViewById(R.id.ll_options);
		assertTrue(Screens.await(() -> reasons.getChildCount() == 4));
		reasons.getChildAt(0).performClick();
		type(report, R.id.report_detail, "借了不还");
		report.findViewById(R.id.submit_btn).performClick();
		assertTrue(Screens.await(report::isFinishing));
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
		Activity again = Screens.launch(new Intent(app(), PublicIouDetail_Activity.class).putExtra("id", id));
		assertTrue(Screens.await(() -> Screens.texts(again).contains("该借款请求已被举报")));
	}

	private static void tap(Activity a, String text) {
		LinearLayout buttons = (LinearLayout) a.findViewById(R.id.ll_btns);
		for (int i = 0; i < buttons.getChildCount(); i++) {
			if (text.equals(((android.widget.TextView) buttons.getChildAt(i)).getText().toString())) {
				buttons.getChildAt(i).performClick();
			}
		}
	}

	private static String text(Activity a, int id) {
		return ((android.widget.TextView) a.findViewById(id)).getText().toString();
	}

	private static android.app.Application app() {
		return RuntimeEnvironment.getApplication();
	}
}
