package com.cylenia.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.cylenia.Backend;
import com.cylenia.R;
import com.cylenia.Screens;
import com.cylenia.mill.fragment.IouInFragment;
import com.cylenia.mill.fragment.IouOutFragment;
import com.cylenia.mill.fragment.IouRequestFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

/** The IOU folder's three lists (requests, borrowed, lent) as each side sees them, and the loan recommendations. */
@RunWith(RobolectricTestRunner.class)
public class IouFolderJobsTest {
	private static final String A = "13800138001", B = "13800138002";

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void theFolderListsMyRequestsWhatIBorrowedAndWhatTheOtherLent() {
		String a = Ious.payer(A, "张三");
		Ious.payer(B, "李四");
		String request = Ious.request(A, "500", "5", "0");
		Ious.lent(B, Ious.iou(A, B, "1000", "10", "0"));
		People.logIn(A);
		Activity folder = Screens.launch(new Intent(app(), IouFolderActivity.class));
		assertTrue(Screens.await(() -> rows(folder, IouInFragment.class).containsAll(Arrays.asList("熟人借条", "1000.00", "生效中"))));
		assertTrue(rows(folder, IouInFragment.class).toString().contains("向李四借"));
		folder.findViewById(R.id.iou_request).performClick();
		assertTrue(Screens.await(() -> rows(folder, IouRequestFragment.class).containsAll(Arrays.asList("熟人借款", "500.00", "已创建"))));
		Ious.tapRow(list(folder, IouRequestFragment.class), 1);
		Intent open = shadowOf(folder).getNextStartedActivity();
		assertEquals(IouDetailNoLender_103_Activity.class.getName(), open.getComponent().getClassName());
		assertEquals(request, open.getStringExtra("id"));
		assertEquals(a, open.getStringExtra("create_user_id"));

		People.logIn(B);
		Activity lent = Screens.launch(new Intent(app(), IouFolderActivity.class));
		lent.findViewById(R.id.iou_out_tv).performClick();
		assertTrue(Screens.await(() -> rows(lent, IouOutFragment.class).toString().contains("借给张三")));
		Ious.tapRow(list(lent, IouOutFragment.class), 1);
		Activity iou = Screens.next(lent);
		assertTrue(Screens.await(() -> Screens.texts(iou).containsAll(Arrays.asList("张三", "生效中", "1000.00元"))));
	}

	@Test
	public void afterPagingDownAndSwitchingTabsEachBorrowedIouIsListedOnce() {
		Ious.payer(A, "张三");
		Ious.payer(B, "李四");
		for (int i = 1; i <= 12; i++) {
			Ious.iou(A, B, String.valueOf(1000 + i), "5", "0");
		}
		People.logIn(A);
		Activity folder = Screens.launch(new Intent(app(), IouFolderActivity.class));
		assertEquals(10, amounts(folder).size());
		pullUp(list(folder, IouInFragment.class));
		assertEquals(12, amounts(folder).size());
		folder.findViewById(R.id.iou_out_tv).performClick();
		Screens.settle();
		folder.findViewById(R.id.iou_in_tv).performClick();
		Screens.settle();
		pullUp(list(folder, IouInFragment.class));
		List<String> amounts = amounts(folder);
		assertEquals("listed " + amounts, 12, amounts.size());
		assertEquals("listed " + amounts, 12, new HashSet<>(amounts).size());
	}

	/** Scrolls to the end of the list and drags it up past the threshold, then waits for the next page. */
	private static void pullUp(ListView list) {
		list.setSelection(list.getCount() - 1);
		Screens.idle(100);
		View pull = (View) list.getParent();
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 400, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 100, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 100, 0));
		Screens.idle(600);
		Screens.settle();
	}

	/** The amounts of the borrowed list's rows. */
	private static List<String> amounts(Activity folder) {
		return rows(folder, IouInFragment.class).stream().filter(t -> t.matches("\\d+\\.00")).collect(Collectors.toList());
	}

	private static ListView list(Activity folder, Class<? extends Fragment> page) {
		for (Fragment f : ((FragmentActivity) folder).getSupportFragmentManager().getFragments()) {
			if (page.isInstance(f)) {
				return Ious.list(f.getView(), page == IouInFragment.class ? R.id.iou_in_refresh_list : R.id.iou_out_refresh_list);
			}
		}
		throw new AssertionError(page.getSimpleName() + " not shown");
	}

	private static List<String> rows(Activity folder, Class<? extends Fragment> page) {
		return Ious.rows(list(folder, page));
	}

	private static android.app.Application app() {
		return RuntimeEnvironment.getApplication();
	}
}
