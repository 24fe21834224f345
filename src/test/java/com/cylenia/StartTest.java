package com.cylenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cylenia.mill.ui.FrameActivity;
import com.cylenia.mill.ui.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The start: the launcher's splash, then (no account) the guide pages, then the home frame with its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void startServer() {
		Backend.start();
	}

	@After
	public void stopServer() {
		Backend.stop();
	}

	@Test
	public void splashLeadsThroughTheGuideToTheFrame() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity splash = Screens.launcher();
		Screens.idle(2500);
		assertTrue(splash.getDatabasePath("dagejietiao.db").exists());
		Activity welcome = Screens.next(splash);
		assertEquals(WelcomeActivity.class, welcome.getClass());
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.viewpager);
		pager.setCurrentItem(3, false);
		Screens.idle(1000);
		View lastPage = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				lastPage = pager.getChildAt(i);
			}
		}
		lastPage.findViewById(R.id.iv_photo).performClick();
		Activity frame = Screens.next(welcome);
		assertEquals(FrameActivity.class, frame.getClass());
	}
}
