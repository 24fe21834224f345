package com.daldetec.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cylenia.Screens;
import com.daldetec.loan.js.module.DataStorage;
import com.daldetec.loan.js.module.Http;
import com.daldetec.loan.js.module.Step;
import com.daldetec.loan.v3.ui.HybridWebClientActivity;
import com.daldetec.loan.v3.ui.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** Logs in to the loan module the way its H5 login page (www/login.html) does; Robolectric's WebView runs no script. */
public final class LoanLogin {
	private LoanLogin() {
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
}
