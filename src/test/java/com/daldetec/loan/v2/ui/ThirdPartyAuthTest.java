package com.daldetec.loan.v2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylenia.Backend;
import com.cylenia.Screens;
import com.daldetec.loan.LoanForms;
import com.daldetec.loan.LoanLogin;
import com.daldetec.loan.PhoneContacts;
import com.daldetec.loan.R;
import com.daldetec.loan.dialog.SecurityCodeDialog;
import com.daldetec.loan.model.ThirdPartAuth;
import com.daldetec.loan.ui.AreaChoiceActivity;
import com.daldetec.loan.ui.CompleteMoreInfoActivity;
import com.daldetec.loan.ui.ContactActivity;
import com.daldetec.loan.ui.SchoolChoiceActivity;
import com.daldetec.maf.utils.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.LoanInfoApi;
import stub.server.LoanServer;

/** Job 3: the authorisations the "complete more info" list opens (AuthLauncher, request 288), each bound on the server. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyAuthTest {
	private ActivityController<CompleteMoreInfoActivity> list;

	@Before
	public void setUp() {
		Backend.start();
		LoanLogin.freshProcess();
		LoanLogin.logIn("13600136000");
		list = Robolectric.buildActivity(CompleteMoreInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CompleteMoreInfoActivity.class)).setup();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	/** The list row of this authorisation once loaded: its position in the ListView. */
	private int row(String title) {
		ListView lv = (ListView) list.get().findViewById(android.R.id.list);
		int[] at = { -1 };
		assertTrue(Screens.await(() -> {
			for (int i = 0; i < lv.getAdapter().getCount(); i++) {
				Object item = lv.getAdapter().getItem(i);
				if (item instanceof ThirdPartAuth && title.equals(((ThirdPartAuth) item).title)) {
					at[0] = i;
				}
			}
			return at[0] >= 0;
		}));
		return at[0];
	}

	/** Taps the authorisation in the list; returns the screen AuthLauncher opens. */
	private Activity open(String title) {
		ListView lv = (ListView) list.get().findViewById(android.R.id.list);
		int i = row(title);
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, lv.getAdapter().getItemId(i));
		assertEquals(288, shadowOf(list.get()).peekNextStartedActivityForResult().requestCode);
		return Screens.next(list.get());
	}

	/** The row's status once the user is back on the list (it reloads on start). */
	private String statusAfterReturn(String title) {
		list.pause().stop().restart().start().resume();
		ListView lv = (ListView) list.get().findViewById(android.R.id.list);
		assertTrue(Screens.await(() -> "已认证".equals(((ThirdPartAuth) lv.getAdapter().getItem(row(title))).isBind() ? "已认证" : "")));
		return ((TextView) lv.getAdapter().getView(row(title), null, lv).findViewById(R.id.item_auth_status)).getText().toString();
	}

	@Test
	public void creditBureauIsAuthorisedWithTheCaptchaShown() {
		Activity credit = open("央行征信");
		assertEquals(CreditActivity.class, credit.getClass());
		ImageView captchaImage = (ImageView) credit.findViewById(R.id.credit_code_img);
		assertTrue(Screens.await(() -> captchaImage.getDrawable() instanceof BitmapDrawable));
		LoanForms.type(credit, R.id.credit_name, "lisi2016");
		LoanForms.type(credit, R.id.credit_pwd, "secret88");
		LoanForms.type(credit, R.id.credit_card, "a7k2p9");
		String device = String.valueOf(DeviceInfo.getDeviceId(credit));
		String shown = LoanInfoApi.captcha(device);
		LoanForms.type(credit, R.id.credit_code, "0000".equals(shown) ? "1111" : "0000");
		credit.findViewById(R.id.submit_btn).performClick();
		assertTrue(Screens.await(() -> "验证码错误，请重新输入".equals(LoanForms.toast())));
		// a new captcha is shown after a wrong one
		assertTrue(Screens.await(() -> LoanInfoApi.captcha(device) != null && !shown.equals(LoanInfoApi.captcha(device))));
		LoanForms.type(credit, R.id.credit_code, LoanInfoApi.captcha(device));
		credit.findViewById(R.id.submit_btn).performClick();
		assertTrue(LoanForms.toast(), Screens.await(credit::isFinishing));
		assertEquals("征信报告授权成功", LoanForms.toast());
		assertEquals("已认证", statusAfterReturn("央行征信"));
	}

	@Test
	public void jdAndTaobaoAccountsAreAuthorised() {
		Activity jd = open("京东");
		assertEquals(JingdongActivity.class, jd.getClass());
		LoanForms.type(jd, R.id.jd_account_text, "lisi_jd");
		LoanForms.tap(jd, "授权");
		assertEquals("密码不能为空", LoanForms.toast());
		LoanForms.type(jd, R.id.jd_pwd_text, "jdpass1");
		LoanForms.tap(jd, "授权");
		assertTrue(LoanForms.toast(), Screens.await(jd::isFinishing));
		assertEquals("京东账户授权成功", LoanForms.toast());

		Activity taobao = open("淘宝");
		assertEquals(TaobaoActivity.class, taobao.getClass());
		LoanForms.type(taobao, R.id.tb_account_text, "lisi_tb");
		LoanForms.type(taobao, R.id.tb_pwd_text, "tbpass1");
		LoanForms.tap(taobao, "授权");
		assertTrue(LoanForms.toast(), Screens.await(taobao::isFinishing));
		assertEquals("淘宝账户授权成功", LoanForms.toast());
		assertEquals("已认证", statusAfterReturn("京东"));
		assertEquals("已认证", statusAfterReturn("淘宝"));
	}

	@Test
	public void carrierAsksForTheSmsCodeItSent() {
		Activity mobile = open("手机运营商");
		assertEquals(MobileActivity.class, mobile.getClass());
		LoanForms.type(mobile, R.id.mobile_text, "13600136000");
		LoanForms.type(mobile, R.id.mobile_pwd_text, "123456");
		LoanForms.tap(mobile, "提交");
		assertTrue(Screens.await(() -> ShadowDialog.getLatestDialog() instanceof SecurityCodeDialog));
		assertEquals("验证码已发送至136****6000", LoanForms.toast());
		Dialog sms = ShadowDialog.getLatestDialog();
		((EditText) sms.findViewById(R.id.withhold_code)).setText("000000".equals(LoanInfoApi.carrierCode("13600136000")) ? "111111" : "000000");
		sms.findViewById(R.id.confirm_btn).performClick();
		assertTrue(Screens.await(() -> "短信验证码错误".equals(LoanForms.toast())));
		// a wrong code ends the attempt; the number and password are sent again for a new code
		LoanForms.tap(mobile, "提交");
		assertTrue(Screens.await(() -> ShadowDialog.getLatestDialog() instanceof SecurityCodeDialog && ShadowDialog.getLatestDialog() != sms));
		Dialog again = ShadowDialog.getLatestDialog();
		((EditText) again.findViewById(R.id.withhold_code)).setText(LoanInfoApi.carrierCode("13600136000"));
		again.findViewById(R.id.confirm_btn).performClick();
		assertTrue(LoanForms.toast(), Screens.await(mobile::isFinishing));
		assertEquals("手机号认证成功", LoanForms.toast());
		assertEquals("已认证", statusAfterReturn("手机运营商"));
	}

	@Test
	public void jdAndCarrierSayWhenTheServerCannotBeReached() {
		Activity jd = open("京东");
		LoanForms.type(jd, R.id.jd_account_text, "lisi_jd");
		LoanForms.type(jd, R.id.jd_pwd_text, "jdpass1");
		LoanServer.stop();
		unanswered(jd, "授权");
		Activity mobile = open("手机运营商");
		LoanForms.type(mobile, R.id.mobile_text, "13600136000");
		LoanForms.type(mobile, R.id.mobile_pwd_text, "123456");
		unanswered(mobile, "提交");
	}

	/** Taps the form's button with the loan server gone: the loading indicator is hidden and the user told. */
	private static void unanswered(Activity form, String button) {
		ShadowToast.reset();
		LoanForms.tap(form, button);
		Dialog loading = ShadowDialog.getLatestDialog();
		Screens.settle();
		assertFalse("the loading indicator is still shown", loading.isShowing());
		assertEquals("网络通信异常，请稍后再试", LoanForms.toast());
	}

	@Test
	public void webAuthorisationOpensTheServersPageAndReturnsFromTheBindPage() {
		Activity web = open("支付宝");
		assertEquals(WebAuthorizeActivity.class, web.getClass());
		WebView page = (WebView) web.findViewById(R.id.main_webview);
		assertTrue(Screens.await(() -> shadowOf(page).getLastLoadedUrl() != null));
		String url = shadowOf(page).getLastLoadedUrl();
		assertTrue(url, url.startsWith(System.getProperty("daldetec.api") + "api/userauth/authorize/2.0/?type=0&ticket="));
		assertTrue(url, url.endsWith("&token=" + com.daldetec.maf.utils.PreferenceUtils.getString(web, "token")));
		// the third party's page ends on the loan site's bind page
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://ac.loanapp.example/User/AccountBind");
		assertTrue(web.isFinishing());
		assertEquals(22, shadowOf(web).getResultCode());
	}

	@Test
	public void schoolRollIsChosenFromTheAreaAndSchoolLists() {
		Activity roll = open("学籍");
		assertEquals(SchoolRollAuthActivity.class, roll.getClass());
		roll.findViewById(R.id.tv_school_roll_degree).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		roll.findViewById(R.id.tv_school_roll_school).performClick();
		assertEquals("请先选择院校所在地区！", LoanForms.toast());

		roll.findViewById(R.id.tv_school_roll_area).performClick();
		Activity areas = Screens.next(roll);
		assertEquals(AreaChoiceActivity.class, areas.getClass());
		EditText search = (EditText) areas.findViewById(R.id.et_area_choise_key_words);
		assertTrue(Screens.await(search::isEnabled));
		search.setText("江苏");
		ListView matches = (ListView) areas.findViewById(R.id.lv_area_choise_match);
		assertTrue(Screens.await(() -> matches.getAdapter().getCount() == 1));
		matches.getAdapter().getView(0, null, matches).findViewById(R.id.tv_expandable_list_view_item_child).performClick();
		LoanForms.back(areas, roll);
		assertEquals("江苏省", ((TextView) roll.findViewById(R.id.tv_school_roll_area)).getText().toString());

		roll.findViewById(R.id.tv_school_roll_school).performClick();
		Activity schools = Screens.next(roll);
		assertEquals(SchoolChoiceActivity.class, schools.getClass());
		ListView schoolList = (ListView) schools.findViewById(R.id.school_list);
		assertEquals(3, schoolList.getAdapter().getCount());
		schoolList.performItemClick(schoolList.getAdapter().getView(1, null, schoolList), 1, 1);
		LoanForms.back(schools, roll);
		assertEquals("东南大学", ((TextView) roll.findViewById(R.id.tv_school_roll_school)).getText().toString());

		roll.findViewById(R.id.btn_school_roll_auth).performClick();
		assertTrue(LoanForms.toast(), Screens.await(roll::isFinishing));
		assertEquals("学籍认证已提交", LoanForms.toast());
		assertEquals("已认证", statusAfterReturn("学籍"));
	}

	@Test
	public void contactsAreReadAndSent() {
		PhoneContacts.install(new String[] { "王五", "13500135000" }, new String[] { "赵六", "13400134000" });
		Activity contacts = open("通讯录");
		assertEquals(ContactActivity.class, contacts.getClass());
		assertEquals("共读取到2条联系人号码", ((TextView) contacts.findViewById(R.id.contact_auth_count)).getText().toString());
		contacts.findViewById(R.id.contact_auth_submit).performClick();
		assertTrue(LoanForms.toast(), Screens.await(contacts::isFinishing));
		assertEquals("通讯录授权成功，共2条", LoanForms.toast());
		assertEquals("已认证", statusAfterReturn("通讯录"));
	}
}
