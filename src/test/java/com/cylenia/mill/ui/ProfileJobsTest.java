package com.cylenia.mill.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylenia.Backend;
import com.cylenia.R;
import com.cylenia.Screens;
import com.cylenia.mill.logic.URLs;
import com.cylenia.mill.utils.Utility;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** My profile: avatar, nickname, e-mail, the profit list; my QR code; settings; feedback. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
	private static final String PHONE = "13800138011";

	@Before
	public void setUp() {
		Backend.start();
		String api = System.getProperty("cylenia.api");
		System.setProperty("aliyun.oss", api);
		System.setProperty("aliyun.img", api + "huijieapp/");
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void nicknameAndEmailSavedAreShownAfterTheNextLogIn() {
		People.register(PHONE, "小明");
		People.logIn(PHONE);
		Activity profile = Screens.launch(new Intent(app(), MyProfile_1_0_0_Activity.class));
		profile.findViewById(R.id.ll_nickname).performClick();
		Activity nick = Screens.next(profile);
		type(nick, R.id.et_nick, "明明");
		shadowOf(nick).clickMenuItem(R.id.save_photo);
		assertTrue(Screens.await(nick::isFinishing));

		profile.findViewById(R.id.ll_mail).performClick();
		Activity mail = Screens.next(profile);
		type(mail, R.id.modify_user_et, "ming@example.com");
		shadowOf(mail).clickMenuItem(R.id.menu_save);
		assertTrue(Screens.await(mail::isFinishing));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		People.logIn(PHONE);
		Activity again = Screens.launch(new Intent(app(), MyProfile_1_0_0_Activity.class));
		assertEquals("明明", text(again, R.id.tv_nickname));
		assertEquals("mi**@example.com", text(again, R.id.tv_mail));
	}

	@Test
	public void avatarFromTheAlbumIsCroppedUploadedAndSaved() throws Exception {
		People.register(PHONE, "小明");
		People.logIn(PHONE);
		File picture = new File(app().getCacheDir(), "album.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Activity profile = Screens.launch(new Intent(app(), MyProfile_1_0_0_Activity.class));
		profile.findViewById(R.id.my_profile_layout_head).performClick();
		Dialog choose = ShadowDialog.getLatestDialog();
		choose.findViewById(R.id.btn_photo_album).performClick();
		Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

		assertTrue(Screens.await(() -> "修改头像".equals(ShadowToast.getTextOfLatestToast())));
		String head = Utility.getAccount(app()).getHeadPic();
		assertTrue(head, head.startsWith(System.getProperty("aliyun.img")));
		byte[] cropped = Files.readAllBytes(new File(app().getCacheDir(), "head_crop.jpg").toPath());
		try (InputStream in = new URL(head).openStream()) {
			assertArrayEquals(cropped, in.readAllBytes());
		}
	}

	@Test
	public void myQrCodeCarriesMyCodeAndIsSavedToTheGallery() throws Exception {
		People.register(PHONE, "小明");
		String qr = People.logIn(PHONE).getQr_code_url();
		Activity profile = Screens.launch(new Intent(app(), MyProfile_1_0_0_Activity.class));
		profile.findViewById(R.id.ll_qr_code).performClick();
		Activity invitation = Screens.next(profile);
		Bitmap code = ((BitmapDrawable) ((ImageView) invitation.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
		assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.cylenia&param=" + qr, decode(code));
		shadowOf(invitation).clickMenuItem(R.id.save_photo);
		assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsOpenAboutUsAndFindTheNewVersion() {
		People.register(PHONE, "小明");
		People.logIn(PHONE);
		stub.server.ApiServer.config.put("a_latest_ver", "1.11.0");
		Activity frame = Screens.launch(new Intent(app(), FrameActivity.class));
		assertTrue(Screens.await(() -> "1.11.0".equals(((com.cylenia.mill.logic.ApplicationController) frame
				.getApplication()).getI_latest_ver())));
		Activity setting = Screens.launch(new Intent(app(), SettingActivity.class));
		assertEquals("最新版本：V1.11.0  ", text(setting, R.id.tv_ver));
		setting.findViewById(R.id.ll_about).performClick();
		assertEquals(URLs.ABOUTAS, shadowOf(setting).getNextStartedActivity().getStringExtra("url"));
		setting.findViewById(R.id.ll_password).performClick();
		assertEquals(PasswordActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent()
				.getClassName());
		ShadowDialog.reset();
		setting.findViewById(R.id.ll_update).performClick();
		assertTrue(Screens.await(() -> ShadowDialog.getLatestDialog() != null));
	}

	/* ---------------- helpers ---------------- */

	private static android.app.Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String decode(Bitmap b) throws Exception {
		int[] pixels = new int[b.getWidth() * b.getHeight()];
		b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
	}
}
