package com.daldetec.loan.v2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cylenia.Backend;
import com.cylenia.Screens;
import com.daldetec.loan.LoanForms;
import com.daldetec.loan.LoanLogin;
import com.daldetec.loan.R;
import com.daldetec.loan.ui.PersonalInfoActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

/** Job 2: borrowing asks first for the three ID photos (UploadIDCardActivity), then for the portrait step of the wizard. */
@RunWith(RobolectricTestRunner.class)
public class UploadIdCardTest {

	@Before
	public void setUp() {
		Backend.start();
		LoanLogin.freshProcess();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	/** A user whose setup steps are stored and whose profile was evaluated (the requests the app sends). */
	static void evaluatedUser(String mobile) {
		JSONObject session = LoanLogin.session(mobile);
		String token = session.getString("Token");
		LoanLogin.post(token, "saveCity", "{\"provinceId\":\"320000\",\"cityId\":\"320500\"}");
		LoanLogin.post(token, "marriageSave", "{\"marriageStatusId\":\"1\"}");
		LoanLogin.post(token, "realNameAuth", "{\"UserId\":\"" + session.getString("UserId") + "\",\"RealName\":\"李四\",\"IdNumber\":\"320501199002021234\"}");
		LoanLogin.post(token, "evaluationCheck", "{}");
		LoanLogin.post(token, "polling", "{\"AppId\":\"YOUR_APP_ID\",\"SourceType\":\"1\"}");
	}

	/** Taps 我要借款 once the credit is shown; returns the screen it opens. */
	static Activity borrow(Activity home) {
		TextView credit = (TextView) home.findViewById(R.id.main_user_amount);
		assertTrue(Screens.await(() -> !"0".equals(credit.getText().toString())));
		home.findViewById(R.id.main_withdrawals).performClick();
		assertTrue(Screens.await(() -> shadowOf(home).peekNextStartedActivity() != null));
		return Screens.next(home);
	}

	@Test
	public void threeIdPhotosAreTakenAndUploadedThenThePortraitStepFollows() {
		evaluatedUser("13900139000");
		Activity home = LoanLogin.logIn("13900139000");
		Activity upload = borrow(home);
		assertEquals(UploadIDCardActivity.class, upload.getClass());
		LoanForms.tap(upload, "提交");
		assertEquals("照片拍摄未完成，请拍摄完3张再上传", LoanForms.toast());

		upload.findViewById(R.id.upload_idcard_positive).performClick();
		LoanForms.shoot(upload);
		assertEquals(R.drawable.ppd_positive_down,
				shadowOf(((ImageView) upload.findViewById(R.id.posttive_img)).getDrawable()).getCreatedFromResId());
		upload.findViewById(R.id.upload_idcard_rear).performClick();
		LoanForms.shoot(upload);
		upload.findViewById(R.id.upload_idcard_mix).performClick();
		LoanForms.shoot(upload);
		assertEquals("the hand-held shot uses the front camera", 1, ShadowCamera.getLastOpenedCameraId());
		LoanForms.tap(upload, "提交");
		assertTrue(LoanForms.toast(), Screens.await(upload::isFinishing));
		assertEquals("身份证照片上传成功", LoanForms.toast());

		Activity portrait = borrow(home);
		assertEquals(PersonalInfoActivity.class, portrait.getClass());
		assertEquals("肖像认证", ((TextView) portrait.findViewById(R.id.title_textview)).getText().toString());
	}
}
