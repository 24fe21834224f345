package com.daldetec.loan.v2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylenia.Backend;
import com.cylenia.Screens;
import com.daldetec.loan.LoanForms;
import com.daldetec.loan.LoanLogin;
import com.daldetec.loan.R;
import com.daldetec.loan.v3.ui.RaisedActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the setup steps the loan home opens: city (located through the geocoder), marriage, real name. */
@RunWith(RobolectricTestRunner.class)
public class SetupStepsTest {

	@Before
	public void setUp() {
		Backend.start();
		LoanLogin.freshProcess();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void raiseAsksForCityMarriageAndRealNameInTurn() {
		LoanForms.locatedAt(31.31, 120.62);
		Activity home = LoanLogin.logIn("13800138000");
		assertTrue(Screens.await(() -> {
			home.findViewById(R.id.main_raised).performClick();
			return shadowOf(home).peekNextStartedActivity() != null;
		}));
		Activity city = Screens.next(home);
		assertEquals(SelectCityActivity.class, city.getClass());
		TextView location = (TextView) city.findViewById(R.id.select_city_location);
		assertTrue(Screens.await(() -> location.getText().toString().equals("我的位置：苏州市")));
		Screens.idle(500);
		assertEquals("江苏", ((Spinner) city.findViewById(R.id.select_city_sp_provice)).getSelectedItem().toString());
		assertEquals("苏州", ((Spinner) city.findViewById(R.id.select_city_sp_city)).getSelectedItem().toString());

		LoanForms.tap(city, "下一步");
		assertTrue(LoanForms.toast(), Screens.await(city::isFinishing));
		assertEquals("城市信息保存成功", LoanForms.toast());
		Activity marriage = Screens.next(city);
		assertEquals(MarriageActivity.class, marriage.getClass());
		((RadioButton) marriage.findViewById(R.id.marriage_radio_2)).setChecked(true);
		LoanForms.tap(marriage, "下一步");
		assertTrue(LoanForms.toast(), Screens.await(marriage::isFinishing));
		assertEquals("婚姻状况保存成功", LoanForms.toast());

		Activity realName = Screens.next(marriage);
		assertEquals(RealNameAuthenticationActivity.class, realName.getClass());
		LoanForms.type(realName, R.id.real_name, "张三");
		LoanForms.type(realName, R.id.real_IDCard, "11010119900101123X");
		LoanForms.type(realName, R.id.real_email, "zhangsan@example.com");
		((Spinner) realName.findViewById(R.id.cultures_spinner)).setSelection(2);
		LoanForms.tap(realName, "提交");
		assertTrue(LoanForms.toast(), Screens.await(realName::isFinishing));
		assertEquals("实名认证成功", LoanForms.toast());
		assertEquals(RaisedActivity.class, Screens.next(realName).getClass());
	}

	/** The real-name form's own checks: Chinese name (middle dot allowed), 15 or 18 digit ID (X last), e-mail (full-width @ too), education. */
	@Test
	public void realNameFormChecksItsFieldsBeforeSending() {
		Activity form = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), RealNameAuthenticationActivity.class));
		LoanForms.type(form, R.id.real_name, "Zhang San");
		LoanForms.tap(form, "提交");
		assertEquals("请输入中文用户名", LoanForms.toast());
		LoanForms.type(form, R.id.real_name, "欧阳·娜娜");
		LoanForms.type(form, R.id.real_IDCard, "1101011990010112");
		LoanForms.tap(form, "提交");
		assertEquals("身份证格式不符合", LoanForms.toast());
		LoanForms.type(form, R.id.real_IDCard, "110101900101123");
		LoanForms.type(form, R.id.real_email, "nana@example");
		LoanForms.tap(form, "提交");
		assertEquals("email格式不符合", LoanForms.toast());
		LoanForms.type(form, R.id.real_email, "nana＠example.com");
		LoanForms.tap(form, "提交");
		assertEquals("请选择文化程度", LoanForms.toast());
	}
}
