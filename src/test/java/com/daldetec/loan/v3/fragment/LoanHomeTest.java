package com.daldetec.loan.v3.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cylenia.Backend;
import com.cylenia.Screens;
import com.cylenia.mill.ui.Home_1_0_0_Activity;
import com.daldetec.loan.LoanLogin;
import com.daldetec.loan.R;
import com.daldetec.loan.v2.ui.SelectCityActivity;
import com.daldetec.loan.v2.ui.UploadIDCardActivity;
import com.daldetec.loan.v3.ui.HybridWebClientActivity;
import com.daldetec.loan.v3.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 1: the loan home (MainFragment, AccountFragment) opened from the main app's home tab, its figures from LoanServer. */
@RunWith(RobolectricTestRunner.class)
public class LoanHomeTest {

	@Before
	public void setUp() {
		Backend.start();
		LoanLogin.freshProcess();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	private static MainFragment main(Activity home) {
		return (MainFragment) ((MainActivity) home).getSupportFragmentManager().findFragmentById(R.id.main_container);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A user whose city, marriage and real name are stored and whose profile was evaluated (the requests the app sends). */
	private static void evaluatedUser(String mobile) {
		JSONObject session = LoanLogin.session(mobile);
		String token = session.getString("Token");
		LoanLogin.post(token, "saveCity", "{\"provinceId\":\"320000\",\"cityId\":\"320500\"}");
		LoanLogin.post(token, "marriageSave", "{\"marriageStatusId\":\"1\"}");
		LoanLogin.post(token, "realNameAuth", "{\"UserId\":\"" + session.getString("UserId") + "\",\"RealName\":\"张三\",\"IdNumber\":\"110101199001011234\"}");
		LoanLogin.post(token, "evaluationCheck", "{}");
		LoanLogin.post(token, "polling", "{\"AppId\":\"YOUR_APP_ID\",\"SourceType\":\"1\"}");
	}

	@Test
	public void platform16OpensTheLoanHomeWhichAsksToLogInThenShowsTheServersStatus() {
		Home_1_0_0_Activity tab = (Home_1_0_0_Activity) Screens.launch(
				new Intent(RuntimeEnvironment.getApplication(), Home_1_0_0_Activity.class));
		ListView list = (ListView) tab.findViewById(com.cylenia.R.id.ll_home_iou_refreshListView);
		assertTrue(Screens.await(() -> !tab.mLoanPlantDataList.isEmpty()));
		int pos = 0;
		while (!"16".equals(tab.mLoanPlantDataList.get(pos).getId())) {
			pos++;
		}
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		Screens.idle(100);
		Activity home = Screens.next(tab);
		assertEquals(MainActivity.class, home.getClass());

		home.findViewById(R.id.main_withdrawals).performClick();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您还未登录，请先登录", shadowOf(prompt).getMessage().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle(100);
		Activity page = Screens.next(home);
		assertEquals(HybridWebClientActivity.class, page.getClass());

		Activity loggedIn = LoanLogin.onLoginPage(page, "13800000001");
		MainFragment f = main(loggedIn);
		assertTrue(Screens.await(() -> f.cityStatus == 0 && f.auditStatus == 0 && text(loggedIn, R.id.max_amount).equals("0.00元")));
		loggedIn.findViewById(R.id.main_withdrawals).performClick();
		assertEquals(SelectCityActivity.class.getName(), shadowOf(loggedIn).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anEvaluatedUserSeesTheCreditAndIsLedByThePublishStatus() {
		evaluatedUser("13800000002");
		Activity home = LoanLogin.logIn("13800000002");
		MainFragment f = main(home);
		assertTrue(Screens.await(() -> f.idStatus == 1 && f.auditStatus == 5 && f.creditAmount > 0));
		Screens.idle(1500);
		assertEquals("5000", text(home, R.id.main_user_amount));

		home.findViewById(R.id.main_withdrawals).performClick();
		assertTrue(Screens.await(() -> shadowOf(home).peekNextStartedActivity() != null));
		// the server knows no ID photos yet: the first step still to do
		assertEquals(UploadIDCardActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theAccountTabShowsTheUserAndLogsOutToTheLoanIndex() {
		evaluatedUser("13800000003");
		Activity home = LoanLogin.logIn("13800000003");
		home.findViewById(R.id.tab_account).performClick();
		assertTrue(Screens.await(() -> home.findViewById(R.id.account_name) != null
				&& text(home, R.id.account_name).equals("Hi,张三") && text(home, R.id.account_maxamount).equals("5000")));
		assertEquals("13800000003", text(home, R.id.account_mobile));
		assertEquals("0", text(home, R.id.account_amount));

		home.findViewById(R.id.exit_btn).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出登录?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle(100);
		assertTrue(home.isFinishing());
		Activity index = Screens.next(home);
		assertEquals(MainActivity.class, index.getClass());
		index.findViewById(R.id.main_withdrawals).performClick();
		assertEquals("您还未登录，请先登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
