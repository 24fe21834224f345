package com.daldetec.loan.v3.ui;

import static com.daldetec.loan.v3.ui.LoanFlows.awaitToast;
import static com.daldetec.loan.v3.ui.LoanFlows.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.cylenia.Backend;
import com.cylenia.Screens;
import com.daldetec.loan.LoanLogin;
import com.daldetec.loan.R;
import com.daldetec.loan.dialog.WithholdDialog;
import com.daldetec.loan.js.module.Http;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import stub.server.LoanFlowsApi;

/** Job 3: repaying an instalment (RepaymentActivity's chain: balance, bank card, withholding with an SMS code). */
@RunWith(RobolectricTestRunner.class)
public class RepayTest {

	@Before
	public void setUp() {
		Backend.start();
		LoanLogin.freshProcess();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	private static void awaitSuccess() {
		assertTrue(Screens.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "还款成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()))));
	}

	@Test
	public void theBorrowedAmountIsRepaidByTheCardBoundOnTheH5PageWithTheSmsCode() {
		LoanFlows.borrow(LoanFlows.evaluatedUser("13800000031").getString("Token"));
		Activity home = LoanLogin.logIn("13800000031");
		assertTrue(Screens.await(() -> home.findViewById(R.id.repayment_layout).getVisibility() == View.VISIBLE));
		String due = text(home.getWindow().getDecorView(), R.id.repayment_amount);
		home.findViewById(R.id.repayment_layout).performClick();
		Activity repay = Screens.next(home);
		View root = repay.getWindow().getDecorView();
		assertTrue(Screens.await(() -> text(root, R.id.current_list_money).equals("2000元")));
		assertEquals(due, text(root, R.id.repayment_money));
		assertEquals("第1期待还款(总计6期)", text(root, R.id.wait_repayment_count));

		// no card yet: the bind-card page, the page binds through the Http bridge and ends with Step.next("bindCard")
		LoanFlows.click(repay, "立即还款");
		awaitToast("请先绑定银行卡");
		Activity page = Screens.next(repay);
		ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webView));
		assertEquals("file:///android_asset/www/bindCard.html", web.getLastLoadedUrl());
		((Http) web.getJavascriptInterface("Http")).post("bindCard", "{\"AccountName\":\"张三\",\"BankName\":\"招商银行\","
				+ "\"CardNumber\":\"6225880012341234\",\"Mobile\":\"13900000031\"}", "onBound");
		assertTrue(Screens.await(() -> web.getLastLoadedUrl().startsWith("javascript:onBound(")));
		assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().contains("\"ResultCode\":0"));
		LoanFlows.step(web, "bindCard");
		assertTrue(page.isFinishing());

		LoanFlows.click(repay, "立即还款");
		assertTrue(Screens.await(() -> ShadowDialog.getLatestDialog() instanceof WithholdDialog
				&& text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.fee_money_text).equals("(其中包含银行代扣手续费1.00元)")));
		Dialog withhold = ShadowDialog.getLatestDialog();
		assertEquals(String.format("%.2f", Double.parseDouble(due) + 1), text(withhold.getWindow().getDecorView(), R.id.amount_text));
		LoanFlows.click(withhold, "获取验证码");
		awaitToast("验证码已发送至尾号0031的手机");
		((EditText) withhold.findViewById(R.id.withhold_code)).setText(LoanFlowsApi.smsCode("13900000031"));
		LoanFlows.click(withhold, "确认还款");
		awaitSuccess();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(Screens.await(() -> text(root, R.id.wait_repayment_count).equals("第2期待还款(总计6期)")));
	}

	@Test
	public void aBalanceThatCoversTheInstalmentRepaysWithoutTheBank() {
		String token = LoanFlows.evaluatedUser("13800000032").getString("Token");
		LoanFlows.borrow(token);
		LoanFlows.bindCard(token, "13900000032");
		// a withholding earlier paid in but not yet used for the instalment
		String due = LoanFlows.post(token, "repaymentInfo", "{}").getJSONObject("Content").getString("RepaymentMoney");
		String card = LoanFlows.post(token, "bankValidation", "{\"BankType\":\"3\"}").getJSONArray("Content").getJSONObject(0).getString("BankAccountId");
		String fee = LoanFlows.post(token, "requestPaymentCode", "{\"Amount\":\"" + due + "\"}").getString("Content");
		LoanFlows.post(token, "sendWithholdCode", "{\"BankAccountId\":\"" + card + "\"}");
		LoanFlows.post(token, "submitBankPayment", "{\"BankAccountId\":\"" + card + "\",\"Amount\":\"" + due + "\",\"Fee\":\"" + fee
				+ "\",\"Requestor\":\"4\",\"ValidationCode\":\"" + LoanFlowsApi.smsCode("13900000032") + "\",\"OutTradeNo\":\"3\"}");

		LoanLogin.logIn("13800000032");
		Activity repay = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), RepaymentActivity.class));
		assertTrue(Screens.await(() -> text(repay.getWindow().getDecorView(), R.id.repayment_money).equals(due)));
		LoanFlows.click(repay, "立即还款");
		awaitSuccess();
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof WithholdDialog));
		assertEquals(null, shadowOf(repay).peekNextStartedActivity());
	}
}
