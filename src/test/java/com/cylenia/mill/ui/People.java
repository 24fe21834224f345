package com.cylenia.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cylenia.R;
import com.cylenia.Screens;
import com.cylenia.mill.logic.URLs;
import com.cylenia.mill.model.Account;
import com.cylenia.mill.utils.Utility;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import stub.server.ApiServer;

/** Users made through the API with the forms the app's screens post, and logging in through the login screen. */
final class People {
	static final String PASSWORD = "secret1";
	private static final Map<String, JSONObject> sessions = new HashMap<>();

	private People() {
	}

	/** Registers the phone and returns its user id. */
	static String register(String mobile, String nick) {
		post(null, URLs.GET_VERIFICATION_CODE, "mobile", mobile, "type", "1");
		JSONObject d = post(null, URLs.REGISTER, "mobile", mobile, "code", ApiServer.smsCode(mobile), "nick_name", nick,
				"password", PASSWORD, "reg_type", "1").getJSONObject("detail");
		sessions.put(mobile, d);
		return d.getString("user_id");
	}

	/** Real name through a bound bank card (identification bits 1 and 2). */
	static void verify(String mobile, String name, String idCard, String card) {
		post(mobile, URLs.GET_VERIFICATION_CODE2, "mobile", mobile, "type", "4");
		post(mobile, URLs.CREATE_BANK, "code", ApiServer.smsCode(mobile), "bank_card", card, "bank_card_mobile", mobile,
				"bank_card_name", "工商银行", "belong_bank_name", "工商银行", "bank_code", "ICBC", "bank_type", "1",
				"id_card", idCard, "id_card_name", name);
	}

	/** Posts as the user of that phone (or as a guest for null); the answer must be code "1"; returns its data. */
	static JSONObject post(String mobile, String url, String... kv) {
		JSONObject s = mobile == null ? null : sessions.get(mobile);
		return postAs(s == null ? null : new String[] { s.getString("user_id"), s.getString("token") }, url, kv);
	}

	/** Posts as the user with that {u_id, token} (or as a guest for null); the answer must be code "1"; returns its data. */
	static JSONObject postAs(String[] u, String url, String... kv) {
		try {
			StringBuilder body = new StringBuilder();
			if (u != null) {
				body.append("u_id=").append(u[0]).append("&token=").append(u[1]);
			}
			for (int i = 0; i < kv.length; i += 2) {
				body.append(body.length() == 0 ? "" : "&").append(kv[i]).append('=')
						.append(URLEncoder.encode(kv[i + 1], "UTF-8"));
			}
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = c.getInputStream()) {
				JSONObject reply = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				assertEquals(reply.getString("message"), "1", reply.getString("code"));
				return reply.getJSONObject("data");
			}
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Logs the phone in through the login screen; the API calls of this phone then use the app's session. */
	static Account logIn(String mobile) {
		Activity login = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		((TextView) login.findViewById(R.id.et_mobile)).setText(mobile);
		((TextView) login.findViewById(R.id.et_password)).setText(PASSWORD);
		login.findViewById(R.id.btn_ok).performClick();
		assertTrue(Screens.await(() -> Utility.getAccount(login) != null
				&& mobile.equals(Utility.getAccount(login).getMobile()) && login.isFinishing()));
		Account a = Utility.getAccount(login);
		sessions.put(mobile, new JSONObject().fluentPut("user_id", a.getUserId()).fluentPut("token", a.getToken()));
		return a;
	}
}
