package com.daldetec.loan.framgment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cylenia.Backend;
import com.cylenia.Screens;
import com.daldetec.loan.LoanForms;
import com.daldetec.loan.LoanLogin;
import com.daldetec.loan.R;
import com.daldetec.loan.ui.PersonalInfoActivity;
import com.daldetec.loan.v3.ui.ProgressActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import stub.server.LoanServer;

/** Job 2: the personal information wizard: real name (its own checks), the three portrait photos, the other information. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoWizardTest {

	@Before
	public void setUp() {
		Backend.start();
		LoanLogin.freshProcess();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	private static <T extends Fragment> T step(Activity a, Class<T> c) {
		return c.cast(((PersonalInfoActivity) a).getSupportFragmentManager().findFragmentByTag(c.getName()));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void realNamePortraitAndOtherInformationAreSavedStepByStep() {
		LoanForms.locatedAt(31.31, 120.62);
		LoanLogin.logIn("13700137000");
		ActivityController<PersonalInfoActivity> c = Robolectric.buildActivity(PersonalInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class)).setup();
		Activity wizard = c.get();
		Screens.idle(100);
		assertEquals("实名认证", text(wizard, R.id.title_textview));

		LoanForms.type(wizard, R.id.et_personal_info_real_name_text_name, "Li Si");
		LoanForms.type(wizard, R.id.et_personal_info_real_name_text_identity, "320501199002021234");
		wizard.findViewById(R.id.btn_personal_info_real_name_next).performClick();
		assertEquals("请输入正确格式的中文姓名", LoanForms.toast());
		LoanForms.type(wizard, R.id.et_personal_info_real_name_text_name, "李四");
		LoanForms.type(wizard, R.id.et_personal_info_real_name_text_identity, "3205011990020212345");
		wizard.findViewById(R.id.btn_personal_info_real_name_next).performClick();
		assertEquals("请输入正确格式的身份证号码", LoanForms.toast());
		// leaving and coming back keeps the error count (pref "errornum"), reported with the typing time once the step passes
		c.pause().resume();
		LoanForms.type(wizard, R.id.et_personal_info_real_name_text_identity, "32050119900202123x");
		wizard.findViewById(R.id.btn_personal_info_real_name_next).performClick();
		assertTrue(Screens.await(() -> step(wizard, IdentityCardUploadFragment.class) != null));
		assertEquals("肖像认证", text(wizard, R.id.title_textview));
		JSONObject user = LoanServer.users.values().iterator().next();
		assertTrue(Screens.await(() -> LoanServer.table("writeData").containsKey(user.getString("UserId"))));
		assertEquals(2, LoanServer.table("writeData").get(user.getString("UserId")).getIntValue("ErorNum"));

		wizard.findViewById(R.id.ll_personal_info_portrait_upload_identity_card_front).performClick();
		LoanForms.shoot(wizard);
		wizard.findViewById(R.id.ll_personal_info_portrait_upload_identity_card_back).performClick();
		LoanForms.shoot(wizard);
		wizard.findViewById(R.id.ll_personal_info_portrait_upload_identity_card_hand).performClick();
		LoanForms.shoot(wizard);
		assertEquals("the hand-held shot uses the front camera", 1, ShadowCamera.getLastOpenedCameraId());
		assertEquals("完成", text(wizard, R.id.tv_personal_info_portrait_upload_identity_card_hand_status));
		wizard.findViewById(R.id.btn_personal_info_portrait_next).performClick();
		assertTrue(LoanForms.toast(), Screens.await(() -> step(wizard, PersonalInfoOtherFragment.class) != null));
		assertEquals("肖像认证照片已提交", LoanForms.toast());

		PersonalInfoOtherFragment other = step(wizard, PersonalInfoOtherFragment.class);
		assertTrue(Screens.await(() -> other.locatedCity != null));
		LoanForms.type(wizard, R.id.et_personal_info_other_email, "lisi@example.com");
		wizard.findViewById(R.id.ll_personal_info_other_degree_choose).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		wizard.findViewById(R.id.ll_personal_info_other_marital_status_choose).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("大专", text(wizard, R.id.tv_personal_info_other_degree));
		assertEquals("其他", text(wizard, R.id.tv_personal_info_other_marital_status));
		assertEquals("江苏    苏州", text(wizard, R.id.tv_personal_info_other_province));
		View mobileAuth = wizard.findViewById(R.id.ll_personal_info_other_complete_more_info_mobile_auth);
		assertTrue(Screens.await(() -> mobileAuth.getVisibility() == View.VISIBLE));
		wizard.findViewById(R.id.btn_personal_info_other_complete).performClick();
		assertTrue(LoanForms.toast(), Screens.await(wizard::isFinishing));
		assertEquals(ProgressActivity.class, Screens.next(wizard).getClass());
		// the labels the screen compares give the codes the server keeps: 大专 3, 其他 5
		assertEquals("3", user.getString("Education"));
		assertEquals("5", user.getString("Marriage"));
		assertEquals("320500", user.getString("CityId"));
	}
}
