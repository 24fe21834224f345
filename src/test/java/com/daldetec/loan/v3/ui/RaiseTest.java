package com.daldetec.loan.v3.ui;

import static com.daldetec.loan.v3.ui.LoanFlows.awaitToast;
import static com.daldetec.loan.v3.ui.LoanFlows.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.cylenia.Backend;
import com.cylenia.Screens;
import com.daldetec.loan.LoanLogin;
import com.daldetec.loan.R;
import com.daldetec.loan.model.ThirdPartAuth;
import com.daldetec.loan.ui.UserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.server.LoanServer;

/** Job 1: raising the credit amount (RaisedActivity, its authorisation list, the QQ number, the web authorisations, the confirm dialog). */
@RunWith(RobolectricTestRunner.class)
public class RaiseTest {

	@Before
	public void setUp() {
		Backend.start();
		LoanLogin.freshProcess();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	private static void submit(Activity raised) {
		ShadowToast.reset();
		click(raised, "提交评估");
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(raised.getString(R.string.ppd_raised_dialog_message), LoanFlows.text(confirm.getWindow().getDecorView(), R.id.message));
		click(confirm, "确定");
	}

	/** The list position (after its header) of the authorisation with this id. */
	private static int row(ListView list, String id) {
		int row = 1;
		while (!id.equals(((ThirdPartAuth) list.getItemAtPosition(row)).id)) {
			row++;
		}
		return row;
	}

	@Test
	public void aBoundQqNumberRaisesTheAmountAfterTheEvaluationIsSubmitted() {
		LoanFlows.evaluatedUser("13800000011");
		Activity home = LoanLogin.logIn("13800000011");
		Activity raised = LoanFlows.tap(home, R.id.main_raised);
		assertEquals(RaisedActivity.class, raised.getClass());
		ListView list = (ListView) raised.findViewById(android.R.id.list);
		assertTrue(Screens.await(() -> list.getCount() == 14 && LoanFlows.text(raised.getWindow().getDecorView(), R.id.raised_current_amount).equals("5000.00")));
		int qq = row(list, "108");
		assertEquals("去认证", LoanFlows.text(list.getAdapter().getView(qq, null, list), R.id.item_auth_status));

		list.performItemClick(null, qq, qq - 1);
		Intent request = shadowOf(raised).peekNextStartedActivity();
		Activity input = Screens.next(raised);
		assertEquals(QQNumberInputActivity.class, input.getClass());
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.qq_input)).setText("123456789");
		click(dialog, "确定");
		awaitToast("QQ号码保存成功");
		assertTrue(input.isFinishing());
		shadowOf(raised).receiveResult(request, shadowOf(input).getResultCode(), null);
		int row = qq;
		assertTrue(Screens.await(() -> "已认证".equals(LoanFlows.text(list.getAdapter().getView(row, null, list), R.id.item_auth_status))));

		submit(raised);
		awaitToast("评估完成，您的额度已提升至6000元");
		assertTrue(Screens.await(() -> LoanFlows.text(raised.getWindow().getDecorView(), R.id.raised_current_amount).equals("6000.00")));

		// the profile evaluation passed the review: no second one
		click(raised, "人工审核");
		awaitToast("您已经通过人工审核");
	}

	@Test
	public void zhimaIsAuthorisedOnTheProvidersPageAndANetworkErrorClosesTheWebAuthorisation() throws Exception {
		LoanLogin.logIn("13800000014");
		ActivityController<RaisedActivity> raised = Robolectric.buildActivity(RaisedActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RaisedActivity.class)).setup();
		ListView list = (ListView) raised.get().findViewById(android.R.id.list);
		assertTrue(Screens.await(() -> list.getCount() == 14 && Screens.answered()));
		int zhima = row(list, "101");
		list.performItemClick(null, zhima, zhima - 1);
		Activity web = Screens.next(raised.get());
		WebView page = (WebView) web.findViewById(R.id.main_webview);
		assertTrue(Screens.await(() -> shadowOf(page).getLastLoadedUrl() != null));
		// the provider's page as the WebView shows it; the user follows its one link
		String html = new String(new URL(shadowOf(page).getLastLoadedUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
		Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
		assertTrue(html, link.find());
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link.group(1));
		assertTrue(Screens.await(web::isFinishing));
		raised.pause().stop().restart().start().resume();
		assertTrue(Screens.await(() -> Screens.answered() && "已认证".equals(LoanFlows.text(list.getAdapter().getView(zhima, null, list),
				R.id.item_auth_status))));

		// the loan server cannot be reached
		LoanServer.stop();
		list.performItemClick(null, row(list, "0"), row(list, "0") - 1);
		Activity failed = Screens.next(raised.get());
		assertTrue(Screens.await(failed::isFinishing));
	}

	@Test
	public void twoEvaluationsADayAreAllowedToEachUser() {
		LoanLogin.logIn("13800000012");
		Activity raised = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), RaisedActivity.class));
		// no review yet: the manual review opens the user's details
		click(raised, "人工审核");
		assertEquals(UserInfoActivity.class.getName(), shadowOf(raised).getNextStartedActivity().getComponent().getClassName());
		for (int i = 0; i < 2; i++) {
			submit(raised);
			awaitToast("评估完成，您的额度为0元，完成更多授权可提升额度");
		}
		Dialog last = ShadowDialog.getLatestDialog();
		click(raised, "提交评估");
		awaitToast("抱歉哦！您今天的两次评估机会已用完，明天再来吧");
		assertEquals(last, ShadowDialog.getLatestDialog());

		LoanLogin.logIn("13800000013");
		Activity other = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), RaisedActivity.class));
		submit(other);
		awaitToast("评估完成，您的额度为0元，完成更多授权可提升额度");
	}
}
