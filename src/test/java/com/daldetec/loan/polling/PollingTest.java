package com.daldetec.loan.polling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.cylenia.Backend;
import com.cylenia.Screens;
import com.daldetec.loan.LoanLogin;
import com.daldetec.loan.v3.ui.ProgressActivity;
import com.daldetec.maf.utils.PreferenceUtils;
import com.daldetec.module.watchdog.ScheduleCoreService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Job 3: the polling the profile's submission starts asks the server on the alarm, off the main thread, and notifies the credit. */
@RunWith(RobolectricTestRunner.class)
public class PollingTest {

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
	public void theAlarmsPollNotifiesTheEvaluatedCreditAndTheTapOpensTheProgress() throws Exception {
		Activity home = LoanLogin.logIn("13800000005");
		Application app = RuntimeEnvironment.getApplication();
		// what submitting the profile does: the evaluation check, then PollingScheduler.start
		LoanLogin.post(PreferenceUtils.getString(app, "token"), "evaluationCheck", "{}");
		PollingScheduler.getInstance().start(home);

		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		Intent fired = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(ScheduleCoreService.ACTION_SCHEDULE, fired.getAction());
		ResolveInfo service = app.getPackageManager().resolveService(fired, 0);
		assertNotNull("no service answers the alarm", service);
		assertEquals(PollingCoreService.class.getName(), service.serviceInfo.name);
		Robolectric.buildService(PollingCoreService.class, new Intent(fired)).create().startCommand(0, 1);

		NotificationManager nm = app.getSystemService(NotificationManager.class);
		// shown once: the polling stops
		assertTrue(Screens.await(() -> shadowOf(nm).getAllNotifications().size() == 1 && alarms.getScheduledAlarms().isEmpty()));
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("恭喜，您的借款额度为2000元", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		Activity tapped = Screens.launch(shadowOf(n.contentIntent).getSavedIntent());
		assertEquals(ProgressActivity.class.getName(), shadowOf(tapped).getNextStartedActivity().getComponent().getClassName());
	}
}
