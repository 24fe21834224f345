package com.cylenia.mill.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylenia.Backend;
import com.cylenia.R;
import com.cylenia.Screens;
import com.cylenia.mill.logic.ApplicationController;
import com.cylenia.mill.logic.URLs;
import com.cylenia.mill.utils.HeaderIcon;
import com.cylenia.mill.utils.ShareWechatUtils;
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

import stub.server.ApiServer;

/** My profile: avatar, nickname, e-mail, the profit list; my QR code; settings; feedback. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
	private static final String PHONE = "13800138011";
	private static final String BORROWER = "13800138012";

	@Before
	public void setUp() {
		Backend.start();
		ApplicationController.setTimestamp(0); // the STS key of an earlier test is not on this server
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
		File picture = picture();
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
	public void theCropScreenUploadsTheSquareInItsFrameAsTheAvatar() throws Exception {
		People.register(PHONE, "小明");
		People.logIn(PHONE);
		HeaderIcon.setImg(Uri.fromFile(picture()));
		Activity crop = Screens.launch(new Intent(app(), TailorIconActivity.class));
		shadowOf(crop).clickMenuItem(R.id.menu_head_save);
		assertTrue(Screens.await(crop::isFinishing));
		try (InputStream in = new URL(Utility.getAccount(app()).getHeadPic()).openStream()) {
			Bitmap head = BitmapFactory.decodeStream(in);
			assertEquals(head.getWidth(), head.getHeight());
		}
	}

	@Test
	public void theQrCodesCarryTheirAddresses() throws Exception {
		People.register(PHONE, "小明");
		String qr = People.logIn(PHONE).getQr_code_url();
		Activity profile = Screens.launch(new Intent(app(), MyProfile_1_0_0_Activity.class));
		profile.findViewById(R.id.ll_qr_code).performClick();
		Activity invitation = Screens.next(profile);
		assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.cylenia&param=" + qr,
				decode(bitmap(invitation, R.id.iv_code)));
		shadowOf(invitation).clickMenuItem(R.id.save_photo);
		assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());

		Activity generated = Screens.launch(new Intent(app(), CodeGenerationActivity.class));
		assertEquals("http://www.baidu.com", decode(bitmap(generated, R.id.iv_qr_image)));
		generated.findViewById(R.id.btn).performClick();
		assertTrue(shadowOf(app()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void settingsOpenAboutUsAndFindTheNewVersion() {
		People.register(PHONE, "小明");
		People.logIn(PHONE);
		ApiServer.config.put("a_latest_ver", "1.11.0");
		Activity frame = Screens.launch(new Intent(app(), FrameActivity.class));
		assertTrue(Screens.await(() -> "1.11.0".equals(((ApplicationController) frame.getApplication()).getI_latest_ver())));
		Activity setting = Screens.launch(new Intent(app(), SettingActivity.class));
		assertEquals("最新版本：V1.11.0  ", text(setting, R.id.tv_ver));
		setting.findViewById(R.id.ll_about).performClick();
		assertEquals(URLs.ABOUTAS, shadowOf(setting).getNextStartedActivity().getStringExtra("url"));
		setting.findViewById(R.id.ll_password).performClick();
		assertEquals(PasswordActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent()
				.getClassName());
		ShadowDialog.reset();
		setting.findViewById(R.id.ll_update).performClick();
		assertTrue(Screens.await(() -> Ious.dialogTexts().contains("发现新版本V1.11.0")));
	}

	@Test
	public void mineListsTheInterestOfARepaidLoanWithTheTotals() {
		Ious.payer(PHONE, "王五");
		Ious.payer(BORROWER, "赵六");
		Ious.lent(PHONE, Ious.iou(BORROWER, PHONE, "1000", "12.5", "0"));
		String bill = People.post(BORROWER, URLs.FIND_BILLS, "bill_type", "2").getJSONObject("detail")
				.getJSONArray("list").getJSONObject(0).getString("id");
		String card = People.post(BORROWER, URLs.FIND_BANK_CARDS).getJSONArray("list").getJSONObject(0).getString("id");
		People.post(BORROWER, URLs.IOU_TRANSFER, "bank_id", card, "payment_code", "2", "operate_type", "13",
				"bill_id", bill, "pay_pwd", Ious.PAY);
		People.logIn(PHONE);
		Activity mine = Screens.launch(new Intent(app(), Mine_1_0_0_Activity.class));
		assertTrue(Screens.await(() -> "12.50".equals(text(mine, R.id.tv_profit))));
		assertEquals("1000.00", text(mine, R.id.tv_out));
		assertEquals("0.00", text(mine, R.id.tv_in));
		assertTrue(Screens.texts(mine).contains("赵六"));
	}

	@Test
	public void adviceSentFromTheFaqPageIsThankedAndKeptInTheChat() {
		People.register(PHONE, "小明");
		People.logIn(PHONE);
		Activity faq = Screens.launch(new Intent(app(), SuggestActivity.class));
		WebView page = (WebView) faq.findViewById(R.id.wv_faq);
		assertEquals(URLs.FAQ_HOST, shadowOf(page).getLastLoadedUrl());
		((ShareWechatUtils) shadowOf(page).getJavascriptInterface("shareWechatUtils")).toSuggest("1");
		Activity chat = Screens.next(faq);
		type(chat, R.id.et_content, "希望增加还款提醒");
		chat.findViewById(R.id.btn_ok).performClick();
		assertTrue(Screens.await(() -> "感谢您对我们的产品提出宝贵的建议".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(View.VISIBLE, chat.findViewById(R.id.lv_suggest).getVisibility());
		chat.findViewById(R.id.tv_faq).performClick();
		assertEquals(View.VISIBLE, chat.findViewById(R.id.wv_faq).getVisibility());
		Activity again = Screens.launch(new Intent(app(), SuggestActivity.class).putExtra("i", "1"));
		assertTrue(Screens.texts(again).contains("希望增加还款提醒"));
	}

	@Test
	public void theFaqPageOpensOutsideLinksInTheBrowserAndItsPhoneLinkInTheDialer() {
		People.register(PHONE, "小明");
		People.logIn(PHONE);
		Activity faq = Screens.launch(new Intent(app(), SuggestActivity.class));
		WebView page = (WebView) faq.findViewById(R.id.wv_faq);
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.example.org/news.html");
		Intent browser = shadowOf(faq).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://www.example.org/news.html", browser.getDataString());
		assertEquals(URLs.FAQ_HOST, shadowOf(page).getLastLoadedUrl());
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, URLs.IP_HOST + "h5/help.html");
		assertEquals(URLs.IP_HOST + "h5/help.html", shadowOf(page).getLastLoadedUrl());
		((ShareWechatUtils) shadowOf(page).getJavascriptInterface("shareWechatUtils")).Call("057100000000");
		Intent dialer = shadowOf(faq).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dialer.getAction());
		assertEquals("tel:057100000000", dialer.getDataString());
	}

	@Test
	public void theGestureLockSwitchedOnIsStillOnWhenThePasswordSettingsOpenAgain() {
		People.register(PHONE, "小明");
		People.logIn(PHONE);
		Activity settings = Screens.launch(new Intent(app(), PasswordActivity.class));
		assertEquals(View.GONE, settings.findViewById(R.id.ll_modify_gesture).getVisibility());
		settings.findViewById(R.id.tb_gesture).performClick();
		settings = Screens.launch(new Intent(app(), PasswordActivity.class));
		assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_modify_gesture).getVisibility());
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

	/** A 400x300 picture on the phone. */
	private static File picture() throws Exception {
		File f = new File(app().getCacheDir(), "album.png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	private static Bitmap bitmap(Activity a, int id) {
		return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
	}

	private static String decode(Bitmap b) throws Exception {
		int[] pixels = new int[b.getWidth() * b.getHeight()];
		b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
	}
}
