package com.daldetec.loan.v3.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.cylenia.Backend;
import com.cylenia.Screens;
import com.daldetec.loan.LoanLogin;
import com.daldetec.loan.PPDLoanAgent;
import com.daldetec.loan.R;
import com.daldetec.loan.js.module.DataStorage;
import com.daldetec.loan.js.module.Http;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** Job 6: the H5 pages: HybridWebClientActivity's bridge (DataStorage, Http, Step) and links, BannerContentActivity. */
@RunWith(RobolectricTestRunner.class)
public class HybridPagesTest {

	@Before
	public void setUp() {
		Backend.start();
		LoanLogin.freshProcess();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	private static Activity page(String url) {
		return Screens.launch(HybridWebClientActivity.createIntent(RuntimeEnvironment.getApplication(), url));
	}

	@Test
	public void thePagesReadStoredValuesGetTheServersAnswersAndOpenProtocolsInANewPage() {
		// the host passes the mobile; the login page fills it in
		Activity login = page("file:///android_asset/www/login.html");
		PPDLoanAgent.getInstance().initLaunch(login, "13800000041");
		ShadowWebView loginWeb = shadowOf((WebView) login.findViewById(R.id.webView));
		((DataStorage) loginWeb.getJavascriptInterface("DataStorage")).get("mobile", "fillMobile");
		assertTrue(Screens.await(() -> "javascript:fillMobile(\"13800000041\")".equals(loginWeb.getLastLoadedUrl())));

		LoanFlows.evaluatedUser("13800000042");
		LoanLogin.logIn("13800000042");
		Activity bind = page("file:///android_asset/www/bindCard.html");
		assertEquals(View.GONE, bind.findViewById(R.id.titlebar).getVisibility());
		ShadowWebView web = shadowOf((WebView) bind.findViewById(R.id.webView));
		((Http) web.getJavascriptInterface("Http")).post("bindCard", "{\"AccountName\":\"李四\",\"BankName\":\"招商银行\","
				+ "\"CardNumber\":\"6225880012341234\",\"Mobile\":\"13900000042\"}", "onBound");
		assertTrue(Screens.await(() -> web.getLastLoadedUrl().startsWith("javascript:onBound(")));
		assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().contains("\"ResultMessage\":\"持卡人姓名与实名信息不符\""));
		assertTrue(web.getLastLoadedUrl().contains("\"ResultCode\":1"));
		assertFalse(bind.isFinishing());

		LoanFlows.step(web, "title");
		assertEquals(View.VISIBLE, bind.findViewById(R.id.titlebar).getVisibility());
		String protocol = "file:///android_asset/htm/loan_protocol.html";
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading((WebView) bind.findViewById(R.id.webView), protocol));
		Intent opened = shadowOf(bind).getNextStartedActivity();
		assertEquals(HybridWebClientActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(protocol, opened.getStringExtra("page"));
	}

	@Test
	public void aBannerPageKeepsItsLinksInside() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BannerContentActivity.class)
				.setAction("file:///android_asset/htm/service_protocol.html");
		Activity banner = Screens.launch(intent);
		WebView view = (WebView) banner.findViewById(R.id.main_webview);
		assertEquals("file:///android_asset/htm/service_protocol.html", shadowOf(view).getLastLoadedUrl());
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "file:///android_asset/htm/loan_protocol.html"));
		assertEquals("file:///android_asset/htm/loan_protocol.html", shadowOf(view).getLastLoadedUrl());
		assertEquals(null, shadowOf(banner).getNextStartedActivity());
	}
}
