package com.daldetec.loan.v3.ui;

import static com.daldetec.loan.v3.ui.LoanFlows.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.cylenia.Backend;
import com.cylenia.Screens;
import com.daldetec.loan.LoanLogin;
import com.daldetec.loan.R;
import com.daldetec.loan.model.Rates;
import com.daldetec.loan.v2.ui.RealNameAuthenticationActivity;
import com.daldetec.loan.v2.ui.WithdrawalsSuccesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Job 2: borrowing (V3WithdrawalsActivity, reached through the publish status) and the terms it offers. */
@RunWith(RobolectricTestRunner.class)
public class BorrowTest {

	@Before
	public void setUp() {
		Backend.start();
		LoanLogin.freshProcess();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	private static List<Integer> terms(Activity borrow) {
		Spinner spinner = (Spinner) borrow.findViewById(R.id.month_spinner);
		List<Integer> months = new ArrayList<>();
		for (int i = 1; i < spinner.getCount(); i++) {
			months.add(((Rates) spinner.getItemAtPosition(i)).getMonth());
		}
		return months;
	}

	private static Activity open(int userStatus) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), V3WithdrawalsActivity.class).putExtra("userStutas", userStatus);
		Activity borrow = Screens.launch(intent);
		assertTrue(Screens.await(() -> !text(borrow.getWindow().getDecorView(), R.id.withdrawals_amount_text).equals("0")));
		Screens.idle(100);
		return borrow;
	}

	@Test
	public void aReadyUserBorrowsFromTheHomeScreenAndSeesTheResultAndCard() {
		String token = LoanFlows.evaluatedUser("13800000021").getString("Token");
		LoanFlows.upload(token, "uploadidcard/2.0/");
		LoanFlows.upload(token, "saveuseridnumberphotos/2.0/");
		LoanFlows.bindCard(token, "13900000021");
		Activity home = LoanLogin.logIn("13800000021");
		Activity borrow = LoanFlows.tap(home, R.id.main_withdrawals);
		assertEquals(V3WithdrawalsActivity.class, borrow.getClass());
		View root = borrow.getWindow().getDecorView();
		assertTrue(Screens.await(() -> text(root, R.id.withdrawals_amount_text).equals("5000")));
		Screens.idle(1200);
		assertEquals("5000", text(root, R.id.input_amount));
		assertEquals("最高可借5000元", text(root, R.id.withdrawals_quick_amount));

		((EditText) borrow.findViewById(R.id.input_amount)).setText("2000");
		((Spinner) borrow.findViewById(R.id.month_spinner)).setSelection(2);
		Screens.idle(100);
		String monthly = text(root, R.id.month_repayment_amount);
		assertEquals("2000.00", text(root, R.id.arrival_amount));
		LoanFlows.click(borrow, "立即借款");
		assertTrue(Screens.await(borrow::isFinishing));
		Activity done = Screens.next(borrow);
		assertEquals(WithdrawalsSuccesActivity.class, done.getClass());
		assertTrue(Screens.await(() -> text(done.getWindow().getDecorView(), R.id.succes_bank_number).equals("62258800****1234")));
		assertEquals("招商银行", text(done.getWindow().getDecorView(), R.id.succes_bank_name));
		assertEquals("2000元", text(done.getWindow().getDecorView(), R.id.succes_amount));
		assertEquals("12期", text(done.getWindow().getDecorView(), R.id.succes_months));
		assertEquals(monthly, text(done.getWindow().getDecorView(), R.id.succes_repayment));
	}

	@Test
	public void withoutTheRealNameTheWithdrawalsButtonOpensTheRealNamePageOnly() {
		String token = LoanLogin.session("13800000023").getString("Token");
		LoanFlows.post(token, "saveCity", "{\"provinceId\":\"1\",\"cityId\":\"2\"}");
		LoanFlows.post(token, "marriageSave", "{\"marriageStatusId\":\"1\"}");
		LoanFlows.post(token, "evaluationCheck", "{}");
		LoanFlows.post(token, "polling", "{\"AppId\":\"YOUR_APP_ID\",\"SourceType\":\"1\"}");
		Activity home = LoanLogin.logIn("13800000023");
		assertTrue(Screens.await(() -> text(home.getWindow().getDecorView(), R.id.main_user_amount).equals("4000")));
		assertTrue(Screens.await(() -> {
			home.findViewById(R.id.main_withdrawals).performClick();
			return shadowOf(home).peekNextStartedActivity() != null;
		}));
		long end = System.currentTimeMillis() + 1000;
		Screens.await(() -> System.currentTimeMillis() > end);
		assertEquals(RealNameAuthenticationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertEquals(null, shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void theTermsFollowTheProductTypeForNewUsersAndTheRateTypeForOthers() {
		JSONObject session = LoanFlows.evaluatedUser("13800000022");
		LoanLogin.logIn("13800000022");
		String token = com.daldetec.maf.utils.PreferenceUtils.getString(RuntimeEnvironment.getApplication(), "token");
		// nothing bound: type 2, without the value-added service
		assertEquals(List.of(6, 12), terms(open(1)));
		assertEquals(List.of(3, 6), terms(open(0)));

		LoanFlows.post(token, "qq", "{\"QQ\":\"123456789\"}");
		// one authorisation: type 1, with the service
		assertEquals(List.of(6, 12, 24), terms(open(1)));
		assertEquals(List.of(3, 6, 12), terms(open(0)));

		LoanFlows.post(token, "schoolRollAuth", "{\"UserId\":\"" + session.getString("UserId") + "\",\"EducationDegree\":\"本科\",\"SchoolName\":\"北京大学\"}");
		// two: type 0, the user picks the service and with it the terms
		Activity choose = open(1);
		assertEquals(View.VISIBLE, choose.findViewById(R.id.appreciation_layout).getVisibility());
		assertEquals(List.of(3, 6, 9), terms(choose));
		LoanFlows.click(choose, "不加入");
		assertEquals(List.of(6, 12), terms(choose));
		LoanFlows.click(choose, "加入增值服务");
		assertEquals(List.of(6, 12, 24), terms(choose));
	}
}
