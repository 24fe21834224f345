package com.cylenia.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cylenia.Backend;
import com.cylenia.R;
import com.cylenia.Screens;
import com.cylenia.mill.logic.ApplicationController;
import com.cylenia.mill.logic.URLs;
import com.cylenia.mill.model.Account;
import com.cylenia.mill.utils.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stub.server.ApiServer;

/** The account jobs through their screens: register, log in, reset the password, bind a phone, log out, the start's data. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	private static final String PHONE = "13800138000";

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void registerThroughTheCodeScreenOpensTheFrameWithTheAccountStored() {
		Activity login = Screens.launch(new Intent(app(), LoginActivity.class));
		login.findViewById(R.id.tv_to_register).performClick();
		Activity verify = Screens.next(login);
		String code = askCode(verify, R.id.ce_mobile, R.id.btn_verification, PHONE);
		type(verify, R.id.ce_verifaction, code);
		verify.findViewById(R.id.tv_next).performClick();
		Screens.await(() -> shadowOf(verify).peekNextStartedActivity() != null);
		Activity register = Screens.next(verify);
		type(register, R.id.register_nike, "小明");
		type(register, R.id.ce_set_one_pwd, "secret1");
		type(register, R.id.ce_set_two_pwd, "secret1");
		register.findViewById(R.id.tv_sure).performClick();
		Screens.await(register::isFinishing);
		assertEquals(FrameActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
		Account account = Utility.getAccount(app());
		assertEquals(PHONE, account.getMobile());
		assertEquals("小明", account.getNickname());
		assertEquals("3", account.getZhima_status());
		assertTrue(verify.isFinishing());
	}

	@Test
	public void fieldChecksShowTheirMessages() {
		Activity verify = Screens.launch(new Intent(app(), GetVerificationActivity.class).putExtra("mType", "1"));
		verify.findViewById(R.id.btn_verification).performClick();
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());

		Activity register = Screens.launch(new Intent(app(), RegisterActivity.class)
				.putExtra("phone", PHONE).putExtra("mVerifaction", "123456"));
		type(register, R.id.register_nike, "小明");
		type(register, R.id.ce_set_one_pwd, "secret1");
		type(register, R.id.ce_set_two_pwd, "secret2");
		register.findViewById(R.id.tv_sure).performClick();
		assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
		type(register, R.id.ce_set_one_pwd, "abc");
		type(register, R.id.ce_set_two_pwd, "abc");
		register.findViewById(R.id.tv_sure).performClick();
		assertEquals("请输入6-20位长度的密码", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void frameSendsAGuestToLoginWhereAWrongPasswordIsRefused() throws Exception {
		registerByApi(PHONE, "secret1");
		Activity frame = Screens.launch(new Intent(app(), FrameActivity.class));
		frame.findViewById(R.id.ll_tab5).performClick();
		Activity login = Screens.next(frame);
		assertEquals(LoginActivity.class, login.getClass());

		logIn(login, "wrong-pwd");
		assertTrue(Screens.await(() -> dialogTexts().contains("密码错误")));
		assertNull(Utility.getAccount(app()));

		logIn(login, "secret1");
		assertTrue(Screens.await(login::isFinishing));
		assertEquals(PHONE, Utility.getAccount(app()).getMobile());
	}

	@Test
	public void resetPasswordOnBothScreensThenOnlyTheNewestLogsIn() throws Exception {
		registerByApi(PHONE, "secret1");
		Activity login = Screens.launch(new Intent(app(), LoginActivity.class));
		type(login, R.id.et_mobile, PHONE);
		login.findViewById(R.id.tv_forget).performClick();
		Activity verify = Screens.next(login);
		String code = askCode(verify, R.id.ce_mobile, R.id.btn_verification, PHONE);
		type(verify, R.id.ce_verifaction, code);
		verify.findViewById(R.id.tv_next).performClick();
		Screens.await(() -> shadowOf(verify).peekNextStartedActivity() != null);
		Activity set = Screens.next(verify);
		assertEquals(SetForgetPwdActivity.class, set.getClass());
		type(set, R.id.ce_set_pwd, "secret2");
		type(set, R.id.et_srue_psd, "secret2");
		set.findViewById(R.id.tv_sure).performClick();
		assertTrue(Screens.await(set::isFinishing));
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());

		Activity forget = Screens.launch(new Intent(app(), ForgetPwdActivity.class).putExtra("phone", PHONE));
		code = askCode(forget, R.id.forget_pwd_et_mobile, R.id.forget_pwd_btn_verification, PHONE);
		type(forget, R.id.forget_pwd_et_verifaction, code);
		type(forget, R.id.forget_pwd_et_id, "secret3");
		type(forget, R.id.forget_pwd_et_password, "secret3");
		forget.findViewById(R.id.forget_pwd_btn_ok).performClick();
		assertTrue(Screens.await(forget::isFinishing));

		logIn(login, "secret2");
		assertTrue(Screens.await(() -> dialogTexts().contains("密码错误")));
		logIn(login, "secret3");
		assertTrue(Screens.await(login::isFinishing));
		assertEquals(PHONE, Utility.getAccount(app()).getMobile());
	}

	@Test
	public void bindAPhoneAfterWeChatStoresTheAccountAndOpensTheFrame() {
		Activity mobile = Screens.launch(new Intent(app(), MobileActivity.class)
				.putExtra("union_id", "wx-union-1").putExtra("open_id", "wx-open-1").putExtra("access_token", "t"));
		String code = askCode(mobile, R.id.et_mobile, R.id.btn_verification, PHONE);
		type(mobile, R.id.et_verifaction, code);
		mobile.findViewById(R.id.btn_ok).performClick();
		assertTrue(Screens.await(mobile::isFinishing));
		assertEquals(FrameActivity.class.getName(), shadowOf(mobile).getNextStartedActivity().getComponent().getClassName());
		assertEquals(PHONE, Utility.getAccount(app()).getMobile());
	}

	@Test
	public void logOutClearsTheAccountAndReturnsToLogin() throws Exception {
		loggedIn();
		Activity setting = Screens.launch(new Intent(app(), SettingActivity.class));
		setting.findViewById(R.id.btn_logout).performClick();
		assertTrue(Screens.await(setting::isFinishing));
		assertNull(Utility.getAccount(app()));
		assertEquals(LoginActivity.class, Screens.next(setting).getClass());
	}

	@Test
	public void frameLoadsTheAppDataAndTheUnreadCount() throws Exception {
		loggedIn();
		ApiServer.config.put("iou_max_expire_day", 90);
		ApiServer.config.put("a_latest_ver", "1.11.0");
		Activity frame = Screens.launch(new Intent(app(), FrameActivity.class));
		ApplicationController ac = (ApplicationController) frame.getApplication();
		assertTrue(Screens.await(() -> ac.getIou_max_expire_day() == 90));
		assertEquals("1.11.0", ac.getI_latest_ver());
		assertTrue(Screens.await(() -> dialogTexts().contains("发现新版本V1.11.0")));

		String[] json = new String[1];
		assertTrue(Screens.await(() -> {
			frame.findViewById(R.id.iv_left).performClick();
			json[0] = shadowOf(frame).getNextStartedActivity().getStringExtra("msgCountJson");
			return json[0] != null;
		}));
		JSONObject counts = JSON.parseObject(json[0]);
		assertEquals(1, counts.getIntValue("sysMsgUnReadCount"));
	}

	/* ---------------- helpers ---------------- */

	private static android.app.Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Types the phone, asks for a code and reads it as the SMS would bring it. */
	private static String askCode(Activity a, int phoneId, int buttonId, String phone) {
		type(a, phoneId, phone);
		a.findViewById(buttonId).performClick();
		assertTrue(Screens.await(() -> ApiServer.smsCode(phone) != null));
		Screens.idle(200);
		return ApiServer.smsCode(phone);
	}

	private static void logIn(Activity login, String password) {
		type(login, R.id.et_mobile, PHONE);
		type(login, R.id.et_password, password);
		login.findViewById(R.id.btn_ok).performClick();
	}

	/** A registered user logged in through the login screen. */
	private static void loggedIn() throws Exception {
		registerByApi(PHONE, "secret1");
		Activity login = Screens.launch(new Intent(app(), LoginActivity.class));
		logIn(login, "secret1");
		assertTrue(Screens.await(() -> Utility.getAccount(app()) != null));
	}

	/** Registers the way RegisterActivity does: a code for type 1, then the register form. */
	private static void registerByApi(String mobile, String password) throws Exception {
		post(URLs.GET_VERIFICATION_CODE, "mobile", mobile, "type", "1");
		post(URLs.REGISTER, "mobile", mobile, "code", ApiServer.smsCode(mobile), "nick_name", "小明",
				"password", password, "reg_type", "1");
	}

	private static void post(String url, String... kv) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			assertEquals("1", JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("code"));
		}
	}

	/** The texts of the dialogs showing now (the app's message dialogs). */
	private static java.util.List<String> dialogTexts() {
		java.util.List<String> out = new java.util.ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				collect(d.getWindow().getDecorView(), out);
			}
		}
		return out;
	}

	private static void collect(View v, java.util.List<String> out) {
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
