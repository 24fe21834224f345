package com.cylenia.mill.ui;

import static com.cylenia.mill.ui.Ious.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cylenia.Backend;
import com.cylenia.R;
import com.cylenia.Screens;
import com.cylenia.mill.logic.ApplicationController;
import com.cylenia.mill.logic.URLs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.ApiServer;

/** The rules the IOU screens compute themselves: the annual rate, the term limit from INIT, their field checks and gates. */
@RunWith(RobolectricTestRunner.class)
public class IouRulesTest {
	private static final String A = "13800138001", B = "13800138002";

	@Before
	public void setUp() {
		Backend.start();
		Ious.forget();
	}

	@After
	public void tearDown() {
		Backend.stop();
		Ious.forget();
	}

	@Test
	public void theAnnualRateUsesA360DayYearAndOwnDaysStopAtTheLimitFromInit() {
		People.register(A, "张三");
		People.logIn(A);
		ApiServer.config.put("iou_max_expire_day", 60);
		Activity frame = Screens.launch(new Intent(app(), FrameActivity.class));
		ApplicationController ac = (ApplicationController) frame.getApplication();
		assertTrue(Screens.await(() -> ac.getIou_max_expire_day() == 60));

		Activity create = Screens.launch(new Intent(app(), CreateIou_103_Activity.class));
		type(create, R.id.create_iou_et_money, "2000");
		assertEquals("2000.00", text(create, R.id.create_iou_et_money));
		create.findViewById(R.id.create_iou_layout_time_limit).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(9);
		type(create, R.id.create_iou_et_time_limit, "4");
		type(create, R.id.create_iou_et_time_limit, "45天");
		assertEquals("45天", text(create, R.id.create_iou_et_time_limit));
		type(create, R.id.create_iou_et_time_limit, "451天");
		assertEquals("借款期限最多60天", ShadowToast.getTextOfLatestToast());
		assertEquals("45天", text(create, R.id.create_iou_et_time_limit));
		type(create, R.id.create_iou_et_interest, "25");
		assertEquals("10.00%", text(create, R.id.create_iou_tv_lilv));
	}

	@Test
	public void theCreateFormChecksItsFieldsInOrder() {
		People.register(A, "张三");
		People.logIn(A);
		Activity create = Screens.launch(new Intent(app(), CreateIou_103_Activity.class));
		type(create, R.id.create_iou_et_interest, "10");
		assertEquals("请输入借款金额", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(create, R.id.create_iou_et_interest));
		type(create, R.id.create_iou_et_money, "1000");
		type(create, R.id.create_iou_et_interest, "10");
		assertEquals("请输入借款期限", ShadowToast.getTextOfLatestToast());
		create.findViewById(R.id.create_btn_next).performClick();
		assertEquals("利息不能为空", ShadowToast.getTextOfLatestToast());
		create.findViewById(R.id.create_iou_layout_time_limit).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		type(create, R.id.create_iou_et_interest, "10");
		create.findViewById(R.id.create_btn_next).performClick();
		assertEquals("借款理由不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aLoneDecimalPointAsAmountOrInterestKeepsTheFormOpen() {
		People.register(A, "张三");
		People.logIn(A);
		Activity create = Screens.launch(new Intent(app(), CreateIou_103_Activity.class));
		type(create, R.id.create_iou_et_money, ".");
		assertEquals("", text(create, R.id.create_iou_et_money));
		assertEquals("借款金额（元）", ((TextView) create.findViewById(R.id.create_iou_et_money)).getHint().toString());
		type(create, R.id.create_iou_et_money, "1000");
		assertEquals("1000.00", text(create, R.id.create_iou_et_money));
		Ious.pickTerm(create, 0);
		type(create, R.id.create_iou_et_interest, ".");
		assertEquals("0.00%", text(create, R.id.create_iou_tv_lilv));
		assertTrue(!create.isFinishing());
	}

	@Test
	public void notifyingAskForTheAgreementThenTheRealName() {
		People.register(A, "张三");
		String iou = Ious.request(A, "1000", "10", "0");
		People.logIn(A);
		Activity request = Screens.launch(new Intent(app(), IouDetailNoLender_103_Activity.class).putExtra("id", iou));
		((CheckBox) request.findViewById(R.id.cb_agree)).setChecked(false);
		request.findViewById(R.id.create_btn_notify).performClick();
		assertEquals("请同意《示例借款协议》", ShadowToast.getTextOfLatestToast());
		((CheckBox) request.findViewById(R.id.cb_agree)).setChecked(true);
		request.findViewById(R.id.create_btn_notify).performClick();
		assertTrue(Ious.dialogTexts().contains("为了确保您的账户安全，请先完成实名认证"));
		Ious.tapDialog("去认证");
		assertEquals(Certification_1_Activity.class, Screens.next(request).getClass());
	}

	@Test
	public void theLenderCannotPayOutBeforeTheRedPacketIsPaid() {
		String a = Ious.payer(A, "张三");
		Ious.payer(B, "李四");
		String iou = Ious.iou(A, B, "1000", "10", "20");
		People.post(B, URLs.MODFIY_IOU_PROCESS, "iou_id", iou, "process", "2");
		People.logIn(B);
		Activity lend = Screens.launch(new Intent(app(), IouDetailHaveLender_103_Activity.class).putExtra("isDetail", true)
				.putExtra("id", iou).putExtra("create_user_id", a));
		assertTrue(Screens.await(() -> Screens.texts(lend).containsAll(java.util.Arrays.asList("待同意", "未支付"))));
		lend.findViewById(R.id.create_have_lender_btn_repayment).performClick();
		assertEquals("请等待对方支付给您感恩红包！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(lend).getNextStartedActivity());
	}

	@Test
	public void publishingChecksItsFieldsThenSendsAUserWithoutCreditToCompleteIt() {
		Ious.payer(A, "张三");
		People.logIn(A);
		Ious.locatedIn("广东省", "深圳市", "南山区");
		Activity create = Screens.launch(new Intent(app(), CreatePublicIou_Activity.class));
		assertTrue(Screens.await(() -> org.robolectric.util.ReflectionHelpers.getField(create, "authWay") != null));
		create.findViewById(R.id.create_btn_next).performClick();
		assertEquals("借款目的不能为空", ShadowToast.getTextOfLatestToast());
		Ious.pickTerm(create, 0);
		create.findViewById(R.id.create_iou_layout_reason).performClick();
		Activity reason = Screens.next(create);
		((android.widget.LinearLayout) reason.findViewById(R.id.ll_btns)).getChildAt(0).performClick();
		shadowOf(reason).clickMenuItem(R.id.menu_save);
		Ious.resume(create);
		create.findViewById(R.id.create_btn_next).performClick();
		assertEquals("金额不能为空", ShadowToast.getTextOfLatestToast());
		create.findViewById(R.id.create_iou_et_money).performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
		create.findViewById(R.id.create_btn_next).performClick();
		assertTrue(Ious.dialogTexts().contains("先完善认证信息，才能发布借款需求"));
		Ious.tapDialog("去完善");
		assertEquals(TransitActivity.class, Screens.next(create).getClass());
	}

	@Test
	public void aReportNeedsATypeAndADetail() {
		Ious.payer(A, "张三");
		People.register(B, "李四");
		String id = People.post(A, URLs.CREATE_PUBLIC_NOLENDER, "purpose_code", "1", "money", "1000", "time_limit", "7")
				.getJSONObject("detail").getString("id");
		People.logIn(B);
		Activity report = Screens.launch(new Intent(app(), PublicIouReport_Activity.class).putExtra("id", id));
		report.findViewById(R.id.submit_btn).performClick();
		assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());
		android.widget.LinearLayout types = (android.widget.LinearLayout) report.findViewById(R.id.ll_options);
		assertTrue(Screens.await(() -> types.getChildCount() == 4));
		types.getChildAt(3).performClick();
		type(report, R.id.report_detail, "   ");
		report.findViewById(R.id.submit_btn).performClick();
		assertEquals("请详细说明举报内容", ShadowToast.getTextOfLatestToast());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static android.app.Application app() {
		return RuntimeEnvironment.getApplication();
	}
}
