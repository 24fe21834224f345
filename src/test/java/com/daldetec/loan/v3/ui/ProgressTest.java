package com.daldetec.loan.v3.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.cylenia.Backend;
import com.cylenia.Screens;
import com.daldetec.loan.LoanLogin;
import com.daldetec.loan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 4: the loan progress (ProgressActivity, ScheduleAdapter, ScheduleConfirmDialogFragment) from the account tab. */
@RunWith(RobolectricTestRunner.class)
public class ProgressTest {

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
	public void anEvaluatedUserIsOfferedToBorrowTheCreditAmount() {
		LoanFlows.evaluatedUser("13800000051");
		Activity home = LoanLogin.logIn("13800000051");
		home.findViewById(R.id.tab_account).performClick();
		Screens.idle(100);
		home.findViewById(R.id.account_progress_btn).performClick();
		Activity progress = Screens.next(home);
		assertEquals(ProgressActivity.class, progress.getClass());
		assertTrue(Screens.await(() -> Screens.texts(progress).contains("可借额度5000.00元，去借款")));
		assertTrue(Screens.texts(progress).containsAll(java.util.List.of("资料已提交", "额度评估完成", "100%")));

		LoanFlows.click(progress, "可借额度5000.00元，去借款");
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("您的借款额度为5000.00元，是否现在去借款？", LoanFlows.text(confirm.getWindow().getDecorView(), R.id.message));
		LoanFlows.click(confirm, "再看看");
		assertTrue(Screens.texts(progress).contains("资料已提交"));
		LoanFlows.click(progress, "可借额度5000.00元，去借款");
		LoanFlows.click(ShadowDialog.getLatestDialog(), "去借款");
		assertTrue(progress.isFinishing());
		assertEquals(MainActivity.class, Screens.next(progress).getClass());
	}
}
