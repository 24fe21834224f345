package com.daldetec.loan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.cylenia.Backend;
import com.cylenia.Screens;
import com.daldetec.loan.LoanLogin;
import com.daldetec.loan.R;
import com.daldetec.loan.v2.ui.TaobaoActivity;
import com.daldetec.loan.v3.ui.HybridWebClientActivity;
import com.daldetec.loan.v3.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 2: a request the server answers "session expired" (form API or ESB) ends the session and asks the user to log in again. */
@RunWith(RobolectricTestRunner.class)
public class LoginPromptTest {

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
	public void anExpiredSessionLeadsToTheLoginPage() {
		Activity home = LoanLogin.logIn("13800000006");
		// the same account logs in elsewhere: the server ends this session
		LoanLogin.session("13800000006");

		TaobaoActivity taobao = (TaobaoActivity) Screens.launch(new Intent(home, TaobaoActivity.class));
		((EditText) taobao.findViewById(R.id.tb_account_text)).setText("tb_user");
		((EditText) taobao.findViewById(R.id.tb_pwd_text)).setText("secret");
		taobao.onBtnClick(null);
		assertTrue(Screens.await(() -> ShadowToast.shownToastCount() > 0));
		assertEquals("登录信息已过期，请重新登录", ShadowToast.getTextOfLatestToast());
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您还未登录，请先登录", shadowOf(prompt).getMessage().toString());

		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle(100);
		Activity page = Screens.next(taobao);
		assertEquals(HybridWebClientActivity.class, page.getClass());
		assertEquals(home.getClass(), LoanLogin.onLoginPage(page, "13800000006").getClass());

		// a second expiry, on the loan home's statuses (ESB): the login is offered again
		LoanLogin.session("13800000006");
		ShadowToast.reset();
		Activity again = Screens.launch(new Intent(home, MainActivity.class));
		assertEquals("登录信息已过期，请重新登录", ShadowToast.getTextOfLatestToast());
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(prompt, second);
		second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle(100);
		assertEquals(MainActivity.class, LoanLogin.onLoginPage(Screens.next(again), "13800000006").getClass());
	}
}
