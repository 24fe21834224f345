package com.daldetec.loan.v3.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cylenia.Screens;
import com.daldetec.loan.LoanLogin;

import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Accounts made through the loan API as the app's screens make them, and a person's taps on the loan screens. */
final class LoanFlows {
	private LoanFlows() {
	}

	/** A user whose city, marriage and real name are stored and whose profile was evaluated; returns the API session. */
	static JSONObject evaluatedUser(String mobile) {
		JSONObject session = LoanLogin.session(mobile);
		String token = session.getString("Token");
		post(token, "saveCity", "{\"provinceId\":\"1\",\"cityId\":\"2\"}");
		post(token, "marriageSave", "{\"marriageStatusId\":\"1\"}");
		post(token, "realNameAuth", "{\"UserId\":\"" + session.getString("UserId") + "\",\"RealName\":\"张三\",\"IdNumber\":\"110101199001011234\"}");
		post(token, "evaluationCheck", "{}");
		post(token, "polling", "{\"AppId\":\"YOUR_APP_ID\",\"SourceType\":\"1\"}");
		return session;
	}

	/** Posts as EsbClient does and checks the server accepted it. */
	static JSONObject post(String token, String name, String json) {
		JSONObject answer = LoanLogin.post(token, name, json);
		assertEquals(name + ": " + answer.getString("ResultMessage"), 0, answer.getIntValue("Result"));
		return answer;
	}

	/** Sends the three photos as HttpManager.upload does (multipart photoBytes1..3, header token) to {base}api/userauth/path. */
	static void upload(String token, String path) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("daldetec.api") + "api/userauth/" + path).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "multipart/form-data; boundary=photos");
			c.setRequestProperty("token", token);
			try (OutputStream out = c.getOutputStream()) {
				for (int i = 1; i <= 3; i++) {
					out.write(("--photos\r\nContent-Disposition: form-data; name=\"photoBytes" + i + "\"; filename=\"p" + i
							+ ".jpg\"\r\nContent-Type: image/jpeg\r\n\r\nphoto" + i + "\r\n").getBytes(StandardCharsets.UTF_8));
				}
				out.write("--photos--\r\n".getBytes(StandardCharsets.UTF_8));
			}
			String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(answer, answer.contains("\"code\":\"upl-idcard-0001\"") || answer.contains("\"code\":\"usmg-0004-0001\""));
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** A bank card bound on the H5 page www/bindCard.html (its Http.post). */
	static void bindCard(String token, String mobile) {
		post(token, "bindCard", "{\"AccountName\":\"张三\",\"BankName\":\"招商银行\",\"CardNumber\":\"6225880012341234\",\"Mobile\":\"" + mobile + "\"}");
	}

	/** A loan of 2000 over 6 months as the borrowing screen sends it for a user with no authorisation bound. */
	static void borrow(String token) {
		post(token, "withdrawal", "{\"ClientType\":\"3\",\"Amount\":\"2000.0\",\"PayType\":\"1\",\"Months\":\"6\",\"Rate\":\"15.0\","
				+ "\"IsPay\":\"False\",\"ChannelSource\":\"loan_sdk_dagejietiao\",\"ListingType\":\"1\"}");
	}

	/** The page's Step.next(name): the WebView calls the object registered as "Step" by reflection. */
	static void step(ShadowWebView web, String name) {
		try {
			Object bridge = web.getJavascriptInterface("Step");
			java.lang.reflect.Method next = bridge.getClass().getMethod("next", String.class);
			next.setAccessible(true);
			next.invoke(bridge, name);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		Screens.idle(100);
	}

	/** Taps the home screen's button until the statuses it checks have come and it opens a screen; opens that screen. */
	static Activity tap(Activity home, int id) {
		assertTrue(Screens.await(() -> {
			home.findViewById(id).performClick();
			Screens.idle(50);
			return shadowOf(home).peekNextStartedActivity() != null;
		}));
		return Screens.next(home);
	}

	/** Taps the visible text: clicks it, the first clickable view holding it, or its list item. */
	static void click(View root, String text) {
		View v = find(root, text);
		assertTrue("no view shows " + text, v != null);
		while (!v.isClickable() && v.getParent() instanceof View) {
			View parent = (View) v.getParent();
			if (parent instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) parent;
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				Screens.idle(100);
				return;
			}
			v = parent;
		}
		v.performClick();
		Screens.idle(100);
	}

	static void click(Activity a, String text) {
		click(a.getWindow().getDecorView(), text);
	}

	static void click(Dialog d, String text) {
		click(d.getWindow().getDecorView(), text);
	}

	private static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static String text(View root, int id) {
		return String.valueOf(((TextView) root.findViewById(id)).getText());
	}

	/** Waits for the toast; fails showing the last one. */
	static void awaitToast(String text) {
		assertTrue("last toast: " + ShadowToast.getTextOfLatestToast(),
				Screens.await(() -> text.equals(ShadowToast.getTextOfLatestToast())));
	}
}
