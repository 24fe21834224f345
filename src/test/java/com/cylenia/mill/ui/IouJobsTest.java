package com.cylenia.mill.ui;

import static com.cylenia.mill.ui.Ious.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The acquaintance IOU jobs: create one, notify a friend, the friend agrees and lends, revoke, the waste basket. */
@RunWith(RobolectricTestRunner.class)
public class IouJobsTest {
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
	public void createAnIouWithAReasonThenNotifyAFriendWhoBecomesTheLender() {
		String a = Ious.payer(A, "张三"), b = Ious.payer(B, "李四");
		Ious.friends(A, a, B, b);
		People.logIn(A);
		Activity create = Screens.launch(new Intent(app(), CreateIou_103_Activity.class));
		type(create, R.id.create_iou_et_money, "1000");
		create.findViewById(R.id.create_iou_layout_time_limit).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		type(create, R.id.create_iou_et_interest, "10");
		create.findViewById(R.id.create_iou_layout_reason).performClick();
		Activity reason = Screens.next(create);
		type(reason, R.id.reason_et, "装修房子");
		shadowOf(reason).clickMenuItem(R.id.menu_save);
		Ious.resume(create);
		create.findViewById(R.id.create_btn_next).performClick();
		assertTrue(Screens.await(create::isFinishing));
		Activity request = Screens.next(create);
		assertTrue(Screens.await(() -> Screens.texts(request).contains("装修房子")));
		assertTrue(Screens.texts(request).containsAll(java.util.Arrays.asList("1000.00元", "30天", "10.00元", "12.00%")));

		request.findViewById(R.id.create_btn_notify).performClick();
		Ious.password(Ious.PAY);
		assertTrue(Screens.await(() -> shadowOf(request).peekNextStartedActivity() != null));
		Activity way = Screens.next(request);
		way.findViewById(R.id.rl_way_friend).performClick();
		Activity friends = Screens.next(way);
		ListView list = Ious.list(friends.getWindow().getDecorView(), R.id.frident_list);
		assertTrue(Screens.await(() -> list.getCount() > 1));
		Ious.tapRow(list, 1);
		Ious.tapDialog("确定");
		Activity iou = Screens.next(friends);
		assertTrue(Screens.await(() -> Screens.texts(iou).contains("等待对方同意借款")));
		assertTrue(Screens.texts(iou).containsAll(java.util.Arrays.asList("李四", B, "待确认", "分享")));
	}

	@Test
	public void theLenderAgreesAndPaysOutByCardThenTheBorrowerRepaysFromTheBalance() {
		String a = Ious.payer(A, "张三");
		Ious.payer(B, "李四");
		String iou = Ious.iou(A, B, "1000", "0", "0");
		People.logIn(B);
		Activity lend = detail(iou, a);
		assertTrue(Screens.await(() -> Screens.texts(lend).contains("同意借款")));
		assertTrue(Screens.texts(lend).containsAll(java.util.Arrays.asList("张三", A, "待确认")));
		lend.findViewById(R.id.iou_detail_head_llayout).performClick();
		assertEquals(URLs.PROFILE + a, shadowOf(lend).getNextStartedActivity().getStringExtra("url"));
		lend.findViewById(R.id.create_have_lender_btn_repayment).performClick();
		assertTrue(Screens.await(() -> Screens.texts(lend).contains("待同意")));
		assertTrue(Screens.texts(lend).contains("同意借款"));
		lend.findViewById(R.id.create_have_lender_btn_repayment).performClick();
		Activity cashier = Screens.next(lend);
		Ious.payWith("工商银行快捷支付");
		Activity card = Screens.next(cashier);
		card.findViewById(R.id.pay_bank_fast_btn_verify).performClick();
		assertTrue(Screens.await(() -> stub.server.ApiServer.smsCode(B) != null));
		type(card, R.id.pay_bank_fast_pay_bank_verify, stub.server.ApiServer.smsCode(B));
		card.findViewById(R.id.pay_bank_fast_btn).performClick();
		Ious.password(Ious.PAY);
		assertTrue(Screens.await(card::isFinishing));
		assertEquals("借款成功，请到”借条夹”中查看该借条", ShadowToast.getTextOfLatestToast());

		People.logIn(A);
		Activity repay = detail(iou, a);
		assertTrue(Screens.await(() -> Screens.texts(repay).contains("提前还款")));
		assertTrue(Screens.texts(repay).containsAll(java.util.Arrays.asList("李四", "生效中")));
		repay.findViewById(R.id.create_have_lender_btn_repayment).performClick();
		Activity pay = Screens.next(repay);
		Ious.payWith("余额支付");
		Ious.password(Ious.PAY);
		assertTrue(Screens.await(pay::isFinishing));
		assertEquals("还款成功，正在支付中", ShadowToast.getTextOfLatestToast());
		Activity done = detail(iou, a);
		assertTrue(Screens.await(() -> Screens.texts(done).contains("已结束")));
	}

	@Test
	public void theLenderMistypesThePasswordToRevokeThenAgreesAndTheIouStaysOpen() {
		String a = Ious.payer(A, "张三");
		Ious.payer(B, "李四");
		String iou = Ious.iou(A, B, "1000", "0", "0");
		People.logIn(B);
		Activity lend = detail(iou, a);
		assertTrue(Screens.await(() -> Screens.texts(lend).contains("同意借款")));
		lend.findViewById(R.id.btn_del).performClick();
		Ious.tapDialog("确定");
		Ious.password("654321");
		assertTrue(Screens.await(() -> Screens.answered() && Ious.dialogTexts().contains("交易密码错误")));
		Ious.tapDialog("确定");
		lend.findViewById(R.id.create_have_lender_btn_repayment).performClick();
		assertTrue(Screens.await(() -> Screens.answered() && (lend.isFinishing() || Screens.texts(lend).contains("待同意"))));
		assertTrue("closed, toast " + ShadowToast.getTextOfLatestToast(), !lend.isFinishing());
		assertTrue(!"撤销成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theBorrowerPaysTheGratitudeRedPacketThenRevokesAndItComesBack() {
		String a = Ious.payer(A, "张三");
		Ious.payer(B, "李四");
		String iou = Ious.iou(A, B, "1000", "10", "20");
		People.post(B, URLs.MODFIY_IOU_PROCESS, "iou_id", iou, "process", "2");
		People.logIn(A);
		Activity mine = detail(iou, a);
		assertTrue(Screens.await(() -> Screens.texts(mine).contains("20元")));
		mine.findViewById(R.id.btn_hongbao).performClick();
		Ious.payWith("工商银行快捷支付");
		Ious.password(Ious.PAY);
		assertTrue(Screens.await(() -> Screens.texts(mine).contains("已支付")));

		Activity later = detail(iou, a);
		assertTrue(Screens.await(() -> Screens.texts(later).containsAll(java.util.Arrays.asList("已支付", "待同意"))));
		later.findViewById(R.id.btn_del).performClick();
		assertTrue(Ious.dialogTexts().contains("撤销借条后，感恩红包金额20元，将返还至您的余额，确定撤销吗？"));
		Ious.tapDialog("确定");
		Ious.password(Ious.PAY);
		assertTrue(Screens.await(later::isFinishing));
		assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());
		assertEquals("20.00", People.post(A, URLs.GET_BALANCE).getJSONObject("detail")
				.getString("available"));
		Activity waste = Screens.launch(new Intent(app(), NewWasteActivity.class));
		assertTrue(Screens.await(() -> Screens.texts(waste).contains("李四")));
	}

	@Test
	public void aRevokedRequestGoesToTheWasteBasketAndIsDeletedForGood() {
		Ious.payer(A, "张三");
		String iou = Ious.request(A, "500", "5", "0");
		People.logIn(A);
		Activity request = Screens.launch(new Intent(app(), IouDetailNoLender_103_Activity.class)
				.putExtra("id", iou).putExtra("create_user_id", "0"));
		assertTrue(Screens.await(() -> Screens.texts(request).contains("500.00元")));
		shadowOf(request).clickMenuItem(R.id.iou_no_lender_delete);
		Ious.tapDialog("确定");
		assertTrue(Screens.await(request::isFinishing));
		assertEquals("借款请求已撤销", ShadowToast.getTextOfLatestToast());

		Activity waste = Screens.launch(new Intent(app(), NewWasteActivity.class));
		ListView list = Ious.list(waste.getWindow().getDecorView(), R.id.new_waste_listview);
		assertTrue(Screens.await(() -> list.getCount() == 2));
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		Ious.tapDialog("确定");
		assertTrue(Screens.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(Screens.await(() -> !Screens.texts(waste).contains("500.00")));
		assertEquals(0, People.post(A, URLs.FIND_WASTE, "start_row", "0", "page_size", "10")
				.getJSONArray("list").size());
	}

	/** The IOU as the folder and the messages open it. */
	private static Activity detail(String iou, String creator) {
		return Screens.launch(new Intent(app(), IouDetailHaveLender_103_Activity.class).putExtra("isDetail", true)
				.putExtra("id", iou).putExtra("create_user_id", creator));
	}

	private static android.app.Application app() {
		return RuntimeEnvironment.getApplication();
	}
}
