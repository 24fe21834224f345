package com.cylenia.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylenia.Backend;
import com.cylenia.R;
import com.cylenia.Screens;
import com.cylenia.mill.logic.ApplicationController;
import com.cylenia.mill.logic.URLs;
import com.cylenia.mill.wheel.WheelView;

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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stub.server.ApiServer;

/** Credit material: my items, another user's, photos through OSS, the photo viewer, the Zhima score. */
@RunWith(RobolectricTestRunner.class)
public class CreditJobsTest {
	private static final String PHONE = "13800138021";
	private static final String OTHER = "13800138022";

	@Before
	public void setUp() {
		Backend.start();
		GvPhotos.bmp.clear();
		GvPhotos.drr.clear();
		GvPhotos.max = 0;
		ApplicationController.setTimestamp(0); // the STS key of an earlier test is not on this server
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void aValueChosenOnMyListIsShownToOthers() {
		String me = People.register(PHONE, "小明");
		People.register(OTHER, "小红");
		People.logIn(PHONE);
		Activity list = Screens.launch(new Intent(app(), ProfileInforAc.class));
		assertEquals("未填写", content(row(list, "学历")));
		row(list, "学历").findViewById(R.id.ll_item).performClick();
		choose(2);
		assertTrue(Screens.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast())));

		People.logIn(OTHER);
		Activity other = Screens.launch(new Intent(app(), OtherInforDetailAc.class).putExtra("userId", me));
		assertEquals("本科", content(row(other, "学历")));
	}

	@Test
	public void photosKeptAfterADeleteAreUploadedAndShownToOthers() throws Exception {
		String me = People.register(PHONE, "小明");
		People.register(OTHER, "小红");
		People.logIn(PHONE);
		gallery(2);
		Activity list = Screens.launch(new Intent(app(), ProfileInforAc.class));
		row(list, "房产").findViewById(R.id.ll_item).performClick();
		ActivityController<?> edit = next(list);
		Activity credit = edit.get();
		assertTrue(Screens.await(() -> grid(credit).getCount() == 1));
		credit.findViewById(R.id.tv_content).performClick();
		choose(1);
		addPhotos(edit, 2);
		grid(credit).performItemClick(null, 0, 0);
		Activity browse = Screens.next(credit);
		browse.findViewById(R.id.photo_bt_del).performClick();
		assertTrue(browse.isFinishing());
		edit.pause().stop().restart().resume();
		assertTrue(Screens.await(() -> grid(credit).getCount() == 2));
		credit.findViewById(R.id.btn_send_image).performClick();
		assertTrue(Screens.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())));
		credit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		People.logIn(OTHER);
		Activity other = Screens.launch(new Intent(app(), OtherInforDetailAc.class).putExtra("userId", me));
		assertEquals("有房产", content(row(other, "房产")));
		row(other, "房产").findViewById(R.id.ll_item).performClick();
		Activity view = next(other).get();
		assertTrue(Screens.await(() -> grid(view).getCount() == 1));
		assertEquals("有房产", ((TextView) view.findViewById(R.id.tv_content)).getText().toString());
		grid(view).performItemClick(null, 0, 0);
		assertEquals(View.GONE, Screens.next(view).findViewById(R.id.photo_bt_del).getVisibility());
	}

	@Test
	public void aZhimaScoreWithAScreenshotIsShownOnMyItemsAndTheGuide() throws Exception {
		People.register(PHONE, "小明");
		People.verify(PHONE, "王小明", "11010519491231002X", "6222020200112233445");
		People.logIn(PHONE);
		gallery(1);
		ProfileInforAc list = (ProfileInforAc) Screens.launch(new Intent(app(), ProfileInforAc.class));
		assertEquals("未认证", content(row(list, "芝麻信用")));
		assertTrue(Screens.await(() -> list.authWay != null));
		row(list, "芝麻信用").findViewById(R.id.ll_item).performClick();
		assertTrue(Screens.await(() -> shadowOf(list).peekNextStartedActivity() != null));
		ActivityController<?> zhima = next(list);
		Activity screen = zhima.get();
		assertTrue(Screens.await(() -> grid(screen).getCount() == 1));
		addPhotos(zhima, 1);
		((TextView) screen.findViewById(R.id.tv_content)).setText("700");
		screen.findViewById(R.id.btn_send_image).performClick();
		assertTrue(Screens.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())));

		assertEquals("已上传 700", content(row(Screens.launch(new Intent(app(), ProfileInforAc.class)), "芝麻信用")));
		Activity guide = Screens.launch(new Intent(app(), TransitActivity.class));
		assertEquals("700 未认证", ((TextView) guide.findViewById(R.id.tv_zhima_content)).getText().toString());

		((TextView) screen.findViewById(R.id.tv_content)).setText("(650)");
		screen.findViewById(R.id.btn_send_image).performClick();
		assertTrue(Screens.await(() -> !Dialogs.texts().contains("加载中...")));
		assertEquals("已上传 650", content(row(Screens.launch(new Intent(app(), ProfileInforAc.class)), "芝麻信用")));

		// the network goes away while the screenshot is sent again: the user is told and can send once more
		ApiServer.stop();
		screen.findViewById(R.id.btn_send_image).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast(), Screens.await(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(Dialogs.texts().contains("加载中..."));
		assertTrue(screen.findViewById(R.id.btn_send_image).isClickable());
	}

	@Test
	public void aStoredPictureThatCannotBeReadIsLeftOut() {
		String me = People.register(PHONE, "小明");
		People.logIn(PHONE);
		People.post(PHONE, URLs.SENDZHIMACREDITIMAGE, "img_urls",
				"[\"" + System.getProperty("aliyun.img") + "gone.png\"]", "score", "650");
		Activity screen = Screens.launch(new Intent(app(), ZhiMaImageCredit.class).putExtra("userId", me)
				.putExtra("state", "2"));
		assertTrue(Screens.await(() -> "650".equals(((TextView) screen.findViewById(R.id.tv_content)).getText().toString())));
		assertTrue(Screens.await(() -> GvPhotos.drr.isEmpty()));
		assertEquals(1, grid(screen).getCount());
	}

	/* ---------------- helpers ---------------- */

	private static android.app.Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The row of the credit list with that item name, as the list draws it. */
	private static View row(Activity a, String name) {
		ListView lv = (ListView) a.findViewById(R.id.lv_profile);
		List<String> names = new ArrayList<>();
		assertTrue(Screens.await(() -> lv.getAdapter().getCount() > 0));
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			names.add(((TextView) v.findViewById(R.id.tv_title)).getText().toString());
			if (name.equals(names.get(i))) {
				return v;
			}
		}
		throw new AssertionError(name + " not in " + names);
	}

	private static String content(View row) {
		return ((TextView) row.findViewById(R.id.tv_content)).getText().toString();
	}

	/** Turns the option wheel showing now to that item and confirms. */
	private static void choose(int item) {
		Dialog wheel = ShadowDialog.getLatestDialog();
		Screens.idle(10); // its onShow fills the wheel
		((WheelView) wheel.findViewById(R.id.wv_city)).setCurrentItem(item);
		wheel.findViewById(R.id.tv_sure).performClick();
	}

	private static AdapterView<?> grid(Activity a) {
		return (AdapterView<?>) a.findViewById(R.id.gv_noScrollgridview);
	}

	/** The screen that {@code from} started last, kept under control to go round its lifecycle. */
	private static ActivityController<?> next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<?> controller = Robolectric.buildActivity(c, intent).setup();
			Screens.print(controller.get());
			return controller;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Taps "+", picks the first {@code count} pictures of the gallery and comes back to the screen. */
	private static void addPhotos(ActivityController<?> screen, int count) {
		Activity a = screen.get();
		grid(a).performItemClick(null, grid(a).getCount() - 1, 0);
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
		Activity album = Screens.next(a);
		for (int i = 0; i < count; i++) {
			((AdapterView<?>) album.findViewById(R.id.gv_album)).performItemClick(null, i, i);
		}
		album.findViewById(R.id.btn_album_ok).performClick();
		int before = grid(a).getCount();
		screen.pause().stop().restart().resume();
		assertTrue(Screens.await(() -> grid(a).getCount() == before + count));
	}

	/** Pictures in the phone's gallery, as MediaStore lists them. */
	private static void gallery(int count) throws Exception {
		for (int i = 0; i < count; i++) {
			ContentValues v = new ContentValues();
			v.put(MediaStore.Images.Media.DISPLAY_NAME, "p" + i + ".png");
			v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
			Uri uri = app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
			try (Cursor c = app().getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
					null, null)) {
				c.moveToFirst();
				File f = new File(c.getString(0));
				f.getParentFile().mkdirs();
				try (FileOutputStream out = new FileOutputStream(f)) {
					Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
				}
			}
		}
	}
}
