package com.daldetec.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cylenia.Screens;
import com.daldetec.loan.ESB.EsbClient;
import com.daldetec.loan.js.module.DataStorage;
import com.daldetec.loan.js.module.Http;
import com.daldetec.loan.js.module.Step;
import com.daldetec.loan.v3.ui.HybridWebClientActivity;
import com.daldetec.loan.v3.ui.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** Logs in to the loan module the way its H5 login page (www/login.html) does; Robolectric's WebView runs no script. */
public final class LoanLogin {
	private LoanLogin() {
	}

	/**
	 * The loan module as a new process has it: Robolectric keeps classes (and their singletons, e.g. the session cache
	 * and the "login expired shown" flag) from one test to the next, while the app and its preferences are new.
	 * Call it in @Before, after Backend.start().
	 */
	public static void freshProcess() {
		for (String c : new String[] { "loan.PPDLoanAgent", "loan.LoanManager", "loan.common.LoadingManager",
				"loan.common.PageTracker", "loan.common.SessionManager", "loan.common.gather.GatherData",
				"loan.common.AppConfigManager", "loan.polling.PollingScheduler", "loan.ESB.EsbClient", "loan.ESB.SessionStore",
				"loan.db.DaldeTecDBHelper", "maf.common.http.HttpManager", "maf.common.AppHelper", "maf.utils.SessionDataManager" }) {
			try {
				ReflectionHelpers.setStaticField(Class.forName("com.daldetec." + c), "instance", null);
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
		}
		// as the host's SplashActivity does first (PPDLoanAgent.onLaunchCreate)
		AppContext.init(RuntimeEnvironment.getApplication());
	}

	/** Opens the login page as LoginPrompt does, logs in with the mobile; returns the loan home it leads to. */
	public static Activity logIn(String mobile) {
		return onLoginPage(Screens.launch(HybridWebClientActivity.createIntent(RuntimeEnvironment.getApplication(),
				"file:///android_asset/www/login.html")), mobile);
	}

	/** On the open login page: the page's login(): Http.post("login"), DataStorage.save(...), Step.next("login"). */
	public static Activity onLoginPage(Activity page, String mobile) {
		ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webView));
		((Http) web.getJavascriptInterface("Http")).post("login", "{\"Mobile\":\"" + mobile + "\"}", "onLogin");
		assertTrue(Screens.await(() -> String.valueOf(web.getLastLoadedUrl()).startsWith("javascript:onLogin(")));
		String url = web.getLastLoadedUrl();
		JSONObject res = JSON.parseObject(url.substring("javascript:onLogin(".length(), url.length() - 1));
		assertEquals(res.getString("ResultMessage"), 0, res.getIntValue("ResultCode"));
		DataStorage storage = (DataStorage) web.getJavascriptInterface("DataStorage");
		storage.save("mobile", mobile);
		storage.save("refreshToken", res.getJSONObject("Content").getString("RefreshToken"));
		storage.save("openId", res.getJSONObject("Content").getString("OpenId"));
		((Step) page).next("login");
		Activity waiting = Screens.next(page);
		assertTrue(Screens.await(waiting::isFinishing));
		Activity home = Screens.next(waiting);
		assertEquals(MainActivity.class, home.getClass());
		return home;
	}

	/** Every ESB request sent since freshProcess() has its answer delivered (Volley drops a request from its queue once delivered). */
	public static boolean answered() {
		Object queue = ReflectionHelpers.getField(EsbClient.getInstance(), "requestQueue");
		return queue == null || ReflectionHelpers.<java.util.Set<?>>getField(queue, "mCurrentRequests").isEmpty();
	}

	/** A session of the mobile's account opened elsewhere, as the login page and syncOpenAccount open one: {UserId, Token}. */
	public static JSONObject session(String mobile) {
		JSONObject page = post(null, "login", "{\"Mobile\":\"" + mobile + "\"}").getJSONObject("Content");
		page.put("Mobile", mobile);
		return post(null, "syncOpenAccount", page.toJSONString()).getJSONObject("Content");
	}

	/** Posts an ESB request as EsbClient does (JSON body, header token); returns the answer. */
	public static JSONObject post(String token, String name, String json) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("daldetec.api") + "esb/" + name).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			if (token != null) {
				c.setRequestProperty("token", token);
			}
			try (OutputStream out = c.getOutputStream()) {
				out.write(json.getBytes(StandardCharsets.UTF_8));
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = c.getInputStream()) {
				in.transferTo(body);
			}
			return JSON.parseObject(body.toString("UTF-8"));
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}
}
