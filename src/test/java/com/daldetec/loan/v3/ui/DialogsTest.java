package com.daldetec.loan.v3.ui;

import static com.daldetec.loan.v3.ui.LoanFlows.awaitToast;
import static com.daldetec.loan.v3.ui.LoanFlows.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.cylenia.Backend;
import com.cylenia.Screens;
import com.daldetec.loan.LoanLogin;
import com.daldetec.loan.R;
import com.daldetec.loan.dialog.SecurityCodeDialog;
import com.daldetec.loan.v2.ui.MobileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.LoanInfoApi;

/** Job 5: the dialogs: the QQ number's checks (QqNumberDialogFragment), the carrier's SMS code (SecurityCodeDialog), its hotlines (MobileServiceDialogFragment). */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	@Before
	public void setUp() {
		Backend.start();
		LoanLogin.freshProcess();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void theQqNumberIsCheckedHereAndByTheServerBeforeItIsSaved() {
		LoanLogin.logIn("13800000061");
		Activity input = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), QQNumberInputActivity.class));
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText qq = (EditText) dialog.findViewById(R.id.qq_input);
		click(dialog, "确定");
		awaitToast("请输入QQ号码");
		qq.setText("1234");
		click(dialog, "确定");
		awaitToast("请输入正确的QQ号码");
		qq.setText("012345");
		click(dialog, "确定");
		awaitToast("QQ号格式不正确");
		assertTrue(dialog.isShowing());

		click(dialog, "取消");
		assertTrue(input.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(input).getResultCode());
	}

	@Test
	public void theCarriersSmsCodeIsTypedIntoTheSecurityCodeDialog() {
		LoanLogin.logIn("13800000062");
		Activity mobile = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), MobileActivity.class));
		((EditText) mobile.findViewById(R.id.mobile_text)).setText("13800000062");
		((EditText) mobile.findViewById(R.id.mobile_pwd_text)).setText("123456");
		click(mobile, "提交");
		assertTrue(Screens.await(() -> ShadowDialog.getLatestDialog() instanceof SecurityCodeDialog));
		Dialog code = ShadowDialog.getLatestDialog();
		assertEquals("13800000062", LoanFlows.text(code.getWindow().getDecorView(), R.id.mobile_text));
		click(code, "确定");
		awaitToast("请输入验证码");
		assertTrue(code.isShowing());
		((EditText) code.findViewById(R.id.withhold_code)).setText(LoanInfoApi.carrierCode("13800000062"));
		click(code, "确定");
		awaitToast("手机号认证成功");
		assertTrue(mobile.isFinishing());
	}

	@Test
	public void theForgottenPasswordTipListsTheCarriersHotlinesToCall() {
		Activity mobile = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), MobileActivity.class));
		mobile.findViewById(R.id.tips_forgot_pwd).performClick();
		Screens.idle(100);
		Dialog hotlines = ShadowDialog.getLatestDialog();
		assertTrue(hotlines.isShowing());
		click(hotlines, "取消");
		assertFalse(hotlines.isShowing());
		assertEquals(null, shadowOf(mobile).getNextStartedActivity());

		mobile.findViewById(R.id.tips_forgot_pwd).performClick();
		Screens.idle(100);
		click(ShadowDialog.getLatestDialog(), "中国联通10010");
		Intent call = shadowOf(mobile).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, call.getAction());
		assertEquals("tel:10010", call.getDataString());
	}
}
