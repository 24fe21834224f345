package com.cylenia.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cylenia.Backend;
import com.cylenia.R;
import com.cylenia.Screens;
import com.cylenia.mill.logic.URLs;
import com.cylenia.mill.model.Account;
import com.cylenia.mill.utils.ConstantUtils;
import com.cylenia.mill.utils.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.server.ApiServer;

/** The money jobs through their screens: real name and card, trade password, cards, balance, paying, red packets. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {
	private static final String PHONE = "13800138000";
	private static final String BANK_PHONE = "13900139000";
	private static final String ID = "11010519491231002X";
	private static final String CARD = "6222020200112233445";

	@Before
	public void setUp() {
		Backend.start();
		Location fix = new Location(LocationManager.GPS_PROVIDER); // the phone's location fix, which real-name needs
		fix.setLatitude(31.23);
		fix.setLongitude(121.47);
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		assertTrue(Screens.await(() -> ConstantUtils.LATITUDE == 31.23));
	}

	@After
	public void tearDown() {
		Backend.stop();
		ConstantUtils.LATITUDE = 0;
		ConstantUtils.LONTITUDE = 0;
		ConstantUtils.address = null;
	}

	@Test
	public void realNameWithACardOnAnotherPhoneSavesTheIdentification() throws Exception {
		user(PHONE);
		logIn(PHONE);
		Activity cert1 = Screens.launch(new Intent(app(), Certification_1_Activity.class));
		type(cert1, R.id.et_name, "王小明");
		type(cert1, R.id.et_id, ID);
		cert1.findViewById(R.id.btn_ok).performClick();
		Activity cert2 = Screens.next(cert1);
		cert2.findViewById(R.id.rl_bank).performClick();
		assertTrue(Screens.await(() -> popup() != null));
		AdapterView<?> banks = (AdapterView<?>) popup().getContentView().findViewById(R.id.gv_bank);
		banks.performItemClick(null, 1, 1);
		assertEquals("建设银行", text(cert2, R.id.tv_bank));
		type(cert2, R.id.et_bankno, CARD);
		type(cert2, R.id.tv_mobile, BANK_PHONE);
		cert2.findViewById(R.id.btn_verification).performClick();
		confirm();
		Activity check = Screens.next(cert2);
		assertEquals(PHONE, text(check, R.id.tv_mobile));
		type(check, R.id.et_code, askCode(check, R.id.btn_verification, PHONE));
		check.findViewById(R.id.btn_ok).performClick();
		assertTrue(Screens.await(check::isFinishing));

		type(cert2, R.id.et_code, askCode(cert2, R.id.btn_verification, BANK_PHONE));
		cert2.findViewById(R.id.btn_ok).performClick();
		assertTrue(Screens.await(cert2::isFinishing));
		assertEquals("实名认证成功,您的登录账号已修改", ShadowToast.getTextOfLatestToast());
		Account account = Utility.getAccount(app());
		assertEquals(BANK_PHONE, account.getMobile());
		assertEquals("王小明", account.getRealname());
		assertEquals(1 | 2 | 4, (int) account.getIdentification());
		assertTrue(cert1.isFinishing());
		assertEquals(ModifyPayPasswordActivity.class, Screens.next(cert2).getClass());
	}

	@Test
	public void createThenChangeTheTradePasswordAndOnlyTheNewOneVerifies() throws Exception {
		card(user(PHONE), PHONE, CARD, "王小明", ID);
		logIn(PHONE);
		Activity settings = Screens.launch(new Intent(app(), PasswordActivity.class));
		assertEquals("设置交易密码", text(settings, R.id.tv_pay_title));
		settings.findViewById(R.id.ll_modify_pay).performClick();
		Activity create = Screens.next(settings);
		type(create, R.id.et_new_pay_password, "123456");
		Activity repeat = Screens.next(create);
		assertEquals("请再次输入交易密码以确认", text(repeat, R.id.tv_pay_password_title));
		type(repeat, R.id.et_repeat_pay_password, "123456");
		assertTrue(Screens.await(repeat::isFinishing));
		assertEquals("交易密码创建成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Utility.isIdentification(Utility.getAccount(app()).getIdentification(), 8));

		settings = Screens.launch(new Intent(app(), PasswordActivity.class));
		assertEquals("修改交易密码", text(settings, R.id.tv_pay_title));
		settings.findViewById(R.id.ll_modify_pay).performClick();
		Activity change = Screens.next(settings);
		type(change, R.id.et_old_pay_password, "654321");
		assertTrue(Screens.await(change::isFinishing));
		assertEquals("原交易密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
		change = Screens.next(change);
		type(change, R.id.et_old_pay_password, "123456");
		Activity now = change;
		assertTrue(Screens.await(() -> text(now, R.id.tv_pay_password_title).equals("请输入新的交易密码")));
		type(change, R.id.et_new_pay_password, "777888");
		repeat = Screens.next(change);
		type(repeat, R.id.et_repeat_pay_password, "777888");
		assertTrue(Screens.await(repeat::isFinishing));
		assertEquals("交易密码修改成功", ShadowToast.getTextOfLatestToast());

		Activity verify = Screens.launch(new Intent(app(), ModifyPayPasswordActivity.class));
		type(verify, R.id.et_old_pay_password, "123456");
		assertTrue(Screens.await(verify::isFinishing));
		verify = Screens.next(verify);
		type(verify, R.id.et_old_pay_password, "777888");
		Activity last = verify;
		assertTrue(Screens.await(() -> text(last, R.id.tv_pay_password_title).equals("请输入新的交易密码")));
	}

	@Test
	public void aForgottenTradePasswordIsResetWithTheCodeAndTheIdNumber() throws Exception {
		String[] u = user(PHONE);
		card(u, PHONE, CARD, "王小明", ID);
		payPassword(u, "123456");
		logIn(PHONE);
		Activity settings = Screens.launch(new Intent(app(), PasswordActivity.class));
		settings.findViewById(R.id.ll_forget_pay).performClick();
		Activity forget = Screens.next(settings);
		assertEquals(PHONE, text(forget, R.id.et_mobile));
		assertTrue(!forget.findViewById(R.id.btn_ok).isEnabled());
		type(forget, R.id.et_verifaction, askCode(forget, R.id.btn_verification, PHONE));
		assertTrue(Screens.await(() -> forget.findViewById(R.id.btn_ok).isEnabled()));
		type(forget, R.id.et_id, "110105194912310021");
		forget.findViewById(R.id.btn_ok).performClick();
		assertTrue(dialogTexts().contains(app().getString(R.string.id_error)));
		type(forget, R.id.et_id, ID);
		forget.findViewById(R.id.btn_ok).performClick();
		assertTrue(Screens.await(forget::isFinishing));
		Activity reset = Screens.next(forget);
		type(reset, R.id.et_new_pay_password, "246810");
		Activity repeat = Screens.next(reset);
		type(repeat, R.id.et_repeat_pay_password, "246810");
		assertTrue(Screens.await(repeat::isFinishing));
		assertEquals("交易密码修改成功", ShadowToast.getTextOfLatestToast());

		Activity verify = Screens.launch(new Intent(app(), ModifyPayPasswordActivity.class));
		type(verify, R.id.et_old_pay_password, "246810");
		assertTrue(Screens.await(() -> text(verify, R.id.tv_pay_password_title).equals("请输入新的交易密码")));
	}

	@Test
	public void setTheDefaultCardThenUnbindTheOtherWithTheTradePassword() throws Exception {
		Activity banks = twoCardsListed();
		assertTrue(rows(banks).get(0).contains("默认"));
		assertTrue(!rows(banks).get(1).contains("默认"));

		swipeMenu(banks, 1, 1).performClick();
		confirm();
		assertTrue(Screens.await(() -> rows(banks).size() == 2 && rows(banks).get(1).contains("默认")));
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertTrue(!rows(banks).get(0).contains("默认"));

		swipeMenu(banks, 1, 2).performClick();
		assertEquals("对不起，默认银行卡不能解绑 ", ShadowToast.getTextOfLatestToast());
		swipeMenu(banks, 0, 2).performClick();
		confirm();
		typePassword("123456");
		assertTrue(Screens.await(() -> rows(banks).size() == 1));
		assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
		assertTrue(rows(banks).get(0).contains("尾号2222  储蓄卡"));

		banks.findViewById(R.id.ll_addbank).performClick();
		assertEquals(Certification_2_Activity.class.getName(),
				shadowOf(banks).getNextStartedActivity().getComponent().getClassName());
		banks.findViewById(R.id.tv_support_bank).performClick();
		assertEquals(URLs.IP_HOST + "h5/iou/bank/quick_payment.html",
				shadowOf(banks).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void unbindingTheLastListedCardLeavesNoCardShown() throws Exception {
		Activity banks = twoCardsListed();
		Account account = Utility.getAccount(app()); // meanwhile the first card is unbound from another phone
		String[] me = { account.getUserId(), account.getToken() };
		String first = call(me, URLs.FIND_BANK_CARDS).getJSONArray("list").getJSONObject(0).getString("id");
		call(me, URLs.REMOVE_BANK, "bank_id", first, "bank_card", CARD, "pay_pwd", "123456");

		swipeMenu(banks, 1, 2).performClick();
		confirm();
		typePassword("123456");
		assertTrue(Screens.await(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()) && Screens.answered()));
		assertTrue(Screens.texts(banks).toString(), Screens.texts(banks).stream().noneMatch(t -> t.startsWith("尾号")));
	}

	@Test
	public void withdrawPartOfTheBalanceToTheDefaultCard() throws Exception {
		String[] borrower = lentIou(1000);
		card(borrower, PHONE, CARD, "王小明", ID);
		logIn(PHONE);
		Activity balance = Screens.launch(new Intent(app(), BalanceActivity.class));
		assertTrue(Screens.await(() -> text(balance, R.id.balance_tv_money).equals("1000.00")));
		balance.findViewById(R.id.balance_btn).performClick();
		Activity withdraw = Screens.next(balance);
		assertTrue(Screens.await(() -> text(withdraw, R.id.withdraw_tv_show_balance).equals("1000.00")));
		assertEquals("工商银行(尾号  3445)", text(withdraw, R.id.withdraw_tv_bank_card));
		type(withdraw, R.id.withdraw_et_money, "300.5");
		withdraw.findViewById(R.id.withdraw_btn).performClick();
		typePassword("123456");
		assertTrue(Screens.await(() -> shadowOf(withdraw).peekNextStartedActivity() != null));
		Activity done = Screens.next(withdraw);
		assertEquals("¥300.50", text(done, R.id.withdraw_detail_tv_money));
		assertEquals("工商银行(尾号 3445)", text(done, R.id.withdraw_detail_tv_bank));
		done.findViewById(R.id.withdraw_detail_btn).performClick();
		assertTrue(balance.isFinishing() && withdraw.isFinishing());

		Activity again = Screens.launch(new Intent(app(), BalanceActivity.class));
		assertTrue(Screens.await(() -> text(again, R.id.balance_tv_money).equals("699.50")));
	}

	@Test
	public void theLenderPaysAnIouOutByCardWithTheSmsCodeAndTheTradePassword() throws Exception {
		String[] lender = user(PHONE);
		card(lender, PHONE, CARD, "王小明", ID);
		payPassword(lender, "123456");
		String[] borrower = user("13700137000");
		payPassword(borrower, "135790");
		String iou = agreedIou(borrower, "135790", PHONE, 800);
		logIn(PHONE);
		Activity cashier = Screens.launch(new Intent(app(), PayWayActivity.class).putExtra("p_iou_id", iou)
				.putExtra("operate_type", "8"));
		assertTrue(Screens.await(() -> text(cashier, R.id.pay_detail_btn).equals("支付800.00元")));
		assertEquals("熟人借条出借", text(cashier, R.id.pay_detail_platform));
		AdapterView<?> ways = (AdapterView<?>) popup().getContentView().findViewById(R.id.lv_select_pay);
		assertEquals(2, ways.getCount());
		ways.performItemClick(null, 0, 0);
		Activity fast = Screens.next(cashier);
		assertEquals(CARD, text(fast, R.id.pay_bank_fast_bank_number));
		assertEquals("800.00元", text(fast, R.id.pay_bank_fast_money));
		type(fast, R.id.pay_bank_fast_pay_bank_verify, askCode(fast, R.id.pay_bank_fast_btn_verify, PHONE));
		fast.findViewById(R.id.pay_bank_fast_btn).performClick();
		typePassword("123456");
		assertTrue(Screens.await(fast::isFinishing));
		assertEquals("借款成功，请到”借条夹”中查看该借条", ShadowToast.getTextOfLatestToast());
		assertEquals("800.00", call(login("13700137000"), URLs.GET_BALANCE).getJSONObject("detail").getString("available"));
	}

	@Test
	public void payOutToAThirdPartyPlatformNeedsTheAccountAndTheTradePassword() throws Exception {
		String[] u = user(PHONE);
		card(u, PHONE, CARD, "王小明", ID);
		payPassword(u, "123456");
		logIn(PHONE);
		Activity pay = Screens.launch(new Intent(app(), PayOtherActivity.class).putExtra("receive_bank_money", "500")
				.putExtra("platform_type", "随借随还").putExtra("id", "16").putExtra("third_order_id", "T1")
				.putExtra("third_local_id", "L1"));
		assertEquals("500.00元", text(pay, R.id.pay_other_money));
		pay.findViewById(R.id.pay_other_btn).performClick();
		assertEquals("账户名称不能为空", ShadowToast.getTextOfLatestToast());
		type(pay, R.id.pay_other_object, "王小明");
		type(pay, R.id.pay_other_bank, CARD);
		pay.findViewById(R.id.pay_other_btn).performClick();
		typePassword("111111");
		assertTrue(Screens.await(() -> dialogTexts().contains("交易密码错误")));
		pay.findViewById(R.id.pay_other_btn).performClick();
		typePassword("123456");
		assertTrue(Screens.await(() -> dialogTexts().contains("申请成功，资金将打款到随借随还平台")));
	}

	@Test
	public void aRedPacketToAFriendIsPaidAndShowsInTheFriendsList() throws Exception {
		String[] friend = user("13700137000");
		String[] me = user(PHONE);
		card(me, PHONE, CARD, "王小明", ID);
		payPassword(me, "123456");
		call(me, URLs.FRIEND_OPT, "friend_user_id", friend[0], "opt", "0", "type", "0");
		call(friend, URLs.FRIEND_OPT, "friend_user_id", me[0], "opt", "0", "type", "0");
		logIn(PHONE);
		Activity create = Screens.launch(new Intent(app(), CreateRedPacketActivity.class));
		assertTrue(Screens.await(() -> text(create, R.id.tv_limit_time).startsWith("24小时后")));
		assertEquals("单个红包不超过200元", text(create, R.id.tv_limit_money));
		create.findViewById(R.id.et_select_name).performClick();
		Intent asked = shadowOf(create).peekNextStartedActivityForResult().intent;
		Activity friends = Screens.next(create);
		android.widget.ListView list = (android.widget.ListView) ((ViewGroup) friends.findViewById(R.id.frident_list)).getChildAt(1);
		assertTrue(Screens.await(() -> list.getCount() == 2));
		list.performItemClick(null, 1, 1);
		confirm();
		assertTrue(friends.isFinishing());
		shadowOf(create).receiveResult(asked, shadowOf(friends).getResultCode(), shadowOf(friends).getResultIntent());
		assertTrue(text(create, R.id.et_select_name).startsWith("用户7000"));

		type(create, R.id.et_money, "201");
		create.findViewById(R.id.btn_ok).performClick();
		assertEquals("请输入不超过200元红包金额", ShadowToast.getTextOfLatestToast());
		type(create, R.id.et_money, "8.8");
		type(create, R.id.et_memo, "谢谢帮忙");
		create.findViewById(R.id.btn_ok).performClick();
		assertTrue(Screens.await(() -> popup() != null));
		((AdapterView<?>) popup().getContentView().findViewById(R.id.lv_select_pay)).performItemClick(null, 0, 0);
		typePassword("123456");
		assertTrue(Screens.await(create::isFinishing));
		String page = shadowOf(create).getNextStartedActivity().getStringExtra("url");
		assertTrue(page, page.startsWith(URLs.IP_HOST + "h5/envelope.html?serial="));

		Utility.clearAccount(app());
		logIn("13700137000");
		Activity mine = Screens.launch(new Intent(app(), RedPacketActivity.class));
		assertTrue(Screens.await(() -> Screens.texts(mine).contains("8.80")));
		assertTrue(Screens.texts(mine).contains("来自王小明：谢谢帮忙"));
	}

	@Test
	public void payingTheCreditAuthorisationThroughAlipayShowsItUnpaid() throws Exception {
		user(PHONE);
		logIn(PHONE);
		Activity explain = Screens.launch(new Intent(app(), ExplainZhiMaToPayAc.class).putExtra("source", "zm_wd"));
		explain.findViewById(R.id.btn_alipay).performClick();
		assertTrue(Screens.await(() -> "用户中途取消支付操作".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(null, shadowOf(explain).getNextStartedActivity());
		assertTrue(!explain.isFinishing());
	}

	@Test
	public void realNameChecksTheNameAndTheIdNumberFormat() throws Exception {
		user(PHONE);
		logIn(PHONE);
		Activity cert1 = Screens.launch(new Intent(app(), Certification_1_Activity.class));
		cert1.findViewById(R.id.btn_ok).performClick();
		assertTrue(dialogTexts().contains(app().getString(R.string.name_empty_error)));
		type(cert1, R.id.et_name, "王小明");
		for (String bad : new String[] { "110105194912310021", "11010519491331002X", "1101051949123100", "110105491331002" }) {
			type(cert1, R.id.et_id, bad);
			cert1.findViewById(R.id.btn_ok).performClick();
			assertTrue(bad, dialogTexts().contains(app().getString(R.string.id_error)));
			ShadowDialog.getLatestDialog().dismiss();
			assertEquals(null, shadowOf(cert1).getNextStartedActivity());
		}
		type(cert1, R.id.et_id, "110105491231002");
		cert1.findViewById(R.id.btn_ok).performClick();
		assertEquals("110105491231002", shadowOf(cert1).getNextStartedActivity().getStringExtra("real_id"));
		type(cert1, R.id.et_id, "11010519491231002x");
		cert1.findViewById(R.id.btn_ok).performClick();
		Activity cert2 = Screens.next(cert1);

		cert2.findViewById(R.id.btn_ok).performClick();
		assertTrue(dialogTexts().contains("请选择发卡银行"));
		cert2.findViewById(R.id.rl_bank).performClick();
		assertTrue(Screens.await(() -> popup() != null));
		((AdapterView<?>) popup().getContentView().findViewById(R.id.gv_bank)).performItemClick(null, 0, 0);
		cert2.findViewById(R.id.btn_ok).performClick();
		assertTrue(dialogTexts().contains(app().getString(R.string.bank_empty_error)));
		type(cert2, R.id.et_bankno, CARD);
		type(cert2, R.id.tv_mobile, "2380013800");
		cert2.findViewById(R.id.btn_ok).performClick();
		assertTrue(dialogTexts().contains(app().getString(R.string.mobile_error)));
		type(cert2, R.id.tv_mobile, PHONE);
		cert2.findViewById(R.id.btn_ok).performClick();
		assertTrue(dialogTexts().contains(app().getString(R.string.code_empty)));
	}

	@Test
	public void withdrawNeedsRealNameAndAnAmountWithinTheBalanceAndTheCardLimit() throws Exception {
		lentIou(60000);
		logIn(PHONE);
		Activity balance = Screens.launch(new Intent(app(), BalanceActivity.class));
		assertTrue(Screens.await(() -> text(balance, R.id.balance_tv_money).equals("60000.00")));
		balance.findViewById(R.id.balance_btn).performClick();
		assertTrue(dialogTexts().contains("为了确保您的账户安全，请先完成实名认证"));
		confirm();
		assertEquals(Certification_1_Activity.class, Screens.next(balance).getClass());

		Account account = Utility.getAccount(app());
		card(new String[] { account.getUserId(), account.getToken() }, PHONE, CARD, "王小明", ID);
		Activity withdraw = Screens.launch(new Intent(app(), WithdrawActivity.class));
		assertTrue(Screens.await(() -> text(withdraw, R.id.withdraw_tv_show_balance).equals("60000.00")));
		EditText money = (EditText) withdraw.findViewById(R.id.withdraw_et_money);
		keys(money, "0.");
		assertEquals("", money.getText().toString());
		assertTrue(!withdraw.findViewById(R.id.withdraw_btn).isEnabled());
		keys(money, "6000a0.0.15");
		assertEquals("60000.01", money.getText().toString());
		withdraw.findViewById(R.id.withdraw_btn).performClick();
		assertEquals("超出本次可提现金额", ShadowToast.getTextOfLatestToast());
		money.setText("");
		keys(money, "55000");
		withdraw.findViewById(R.id.withdraw_btn).performClick();
		assertEquals("超出该银行卡支持的最大提现金额", ShadowToast.getTextOfLatestToast());
		assertEquals(null, popup());
		keys(money, ".2");
		((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "3.4"));
		money.onTextContextMenuItem(android.R.id.paste);
		assertEquals("55000.2", money.getText().toString());
	}

	/* ---------------- helpers ---------------- */

	/** A user with two cards and a trade password, logged in, on the card list showing both. */
	private static Activity twoCardsListed() throws Exception {
		String[] u = user(PHONE);
		card(u, PHONE, CARD, "王小明", ID);
		card(u, PHONE, "6217000011112222", "王小明", ID);
		payPassword(u, "123456");
		logIn(PHONE);
		Activity banks = Screens.launch(new Intent(app(), BankListActivity.class));
		assertTrue(Screens.await(() -> rows(banks).size() == 2));
		return banks;
	}

	private static android.app.Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static PopupWindow popup() {
		PopupWindow p = shadowOf(app()).getLatestPopupWindow();
		return p != null && p.isShowing() ? p : null;
	}

	/** Types the trade password into the password popup showing now. */
	private static void typePassword(String pwd) {
		assertTrue(Screens.await(() -> popup() != null && popup().getContentView().findViewById(R.id.gpv_pay_pwd) != null));
		((EditText) popup().getContentView().findViewById(R.id.gpv_pay_pwd)).setText(pwd);
	}

	/** Taps the confirm button of the dialog showing last. */
	private static void confirm() {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
	}

	/** Taps the code button and reads the code as the SMS to that phone brings it. */
	private static String askCode(Activity a, int buttonId, String phone) {
		String old = ApiServer.smsCode(phone);
		a.findViewById(buttonId).performClick();
		assertTrue(Screens.await(() -> ApiServer.smsCode(phone) != null && !ApiServer.smsCode(phone).equals(old)));
		Screens.idle(100);
		return ApiServer.smsCode(phone);
	}

	/** The texts of the dialogs showing now. */
	private static List<String> dialogTexts() {
		List<String> out = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				collect(d.getWindow().getDecorView(), out);
			}
		}
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** Logs in through the login screen (the user's API token stops working). */
	private static void logIn(String mobile) {
		Activity login = Screens.launch(new Intent(app(), LoginActivity.class));
		type(login, R.id.et_mobile, mobile);
		type(login, R.id.et_password, "secret1");
		login.findViewById(R.id.btn_ok).performClick();
		assertTrue(Screens.await(() -> Utility.getAccount(app()) != null));
	}

	/** Registers a user the way RegisterActivity does; returns {u_id, token} for later API calls. */
	private static String[] user(String mobile) throws Exception {
		call(null, URLs.GET_VERIFICATION_CODE, "mobile", mobile, "type", "1");
		JSONObject d = call(null, URLs.REGISTER, "mobile", mobile, "code", ApiServer.smsCode(mobile), "nick_name",
				"用户" + mobile.substring(7), "password", "secret1", "reg_type", "1").getJSONObject("detail");
		return new String[] { d.getString("user_id"), d.getString("token") };
	}

	/** Binds a card as Certification_2_Activity does (real name on the first one). */
	private static void card(String[] u, String mobile, String number, String name, String id) throws Exception {
		call(u, URLs.GET_VERIFICATION_CODE2, "mobile", mobile, "type", "4");
		call(u, URLs.CREATE_BANK, "code", ApiServer.smsCode(mobile), "bank_card", number, "bank_card_mobile", mobile,
				"bank_card_name", "工商银行", "belong_bank_name", "工商银行", "bank_code", "ICBC", "bank_type", "1",
				"id_card", id, "id_card_name", name);
	}

	private static void payPassword(String[] u, String pwd) throws Exception {
		call(u, URLs.CREATE_PAY_PASSWORD, "pay_pwd", pwd, "pay_pwd_again", pwd);
	}

	/** Types key by key at the end of the field, as a keyboard does (input filters see each key). */
	private static void keys(EditText field, String keys) {
		for (char c : keys.toCharArray()) {
			field.getText().append(c);
		}
	}

	/** Rows of the card list as texts. */
	private static List<String> rows(Activity a) {
		ViewGroup list = (ViewGroup) a.findViewById(R.id.lv_bank);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			List<String> row = new ArrayList<>();
			collectVisible(((ViewGroup) list.getChildAt(i)).getChildAt(0), row);
			out.add(String.join("|", row));
		}
		return out;
	}

	private static void collectVisible(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectVisible(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** The swipe menu button of a card row (1 默认, 2 解绑). */
	private static View swipeMenu(Activity a, int row, int item) {
		return ((ViewGroup) ((ViewGroup) a.findViewById(R.id.lv_bank)).getChildAt(row)).getChildAt(item);
	}

	/**
	 * A borrower (PHONE, trade password 123456) whose IOU of the given money a lender paid out with his card, so the
	 * money is in the borrower's balance. Returns the borrower's {u_id, token}.
	 */
	private static String[] lentIou(int money) throws Exception {
		String[] lender = user("13700137000");
		card(lender, "13700137000", "6228480011223344", "李四", "320102199003071239");
		payPassword(lender, "135790");
		String[] borrower = user(PHONE);
		payPassword(borrower, "123456");
		String iou = agreedIou(borrower, "123456", "13700137000", money);
		lender = login("13700137000");
		String cardId = call(lender, URLs.FIND_BANK_CARDS).getJSONArray("list").getJSONObject(0).getString("id");
		String number = call(lender, URLs.GET_TRANSFER_CODE, "transfer_money", money + "", "bank_id", cardId,
				"bank_card", "3344", "payment_code", "1", "p_iou_id", iou, "operate_type", "8")
				.getJSONObject("detail").getString("transfer_num");
		call(lender, URLs.IOU_TRANSFER, "bank_id", cardId, "bank_card", "3344", "transfer_money", money + "",
				"operate_type", "8", "p_iou_id", iou, "verify_code", ApiServer.smsCode("13700137000"), "pay_pwd", "135790",
				"payment_code", "1", "transfer_number", number);
		return borrower;
	}

	/** An IOU the borrower wrote to the lender of that phone, who agreed to it; returns its id. */
	private static String agreedIou(String[] borrower, String payPassword, String lenderMobile, int money) throws Exception {
		String iou = call(borrower, URLs.CREATE_NOLENDER, "money", money + "", "reason", "周转", "days", "30",
				"interest", "0", "red_envelope_money", "0").getString("iou_id");
		call(borrower, URLs.CREATE_ADD_LENDER, "name", "李四", "mobile", lenderMobile, "iou_id", iou, "pay_pwd", payPassword);
		call(login(lenderMobile), URLs.MODFIY_IOU_PROCESS, "iou_id", iou, "create_user_id", borrower[0], "process", "2");
		return iou;
	}

	/** Logs in through the API; returns {u_id, token}. */
	private static String[] login(String mobile) throws Exception {
		JSONObject d = call(null, URLs.LOGIN_IN, "mobile", mobile, "login_type", "1", "password", "secret1")
				.getJSONObject("detail");
		return new String[] { d.getString("user_id"), d.getString("token") };
	}

	/** Posts a form as the app does; returns data, failing on a refusal. */
	private static JSONObject call(String[] u, String url, String... kv) {
		return People.postAs(u, url, kv);
	}
}
