package com.daldetec.loan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylenia.Backend;
import com.cylenia.Screens;
import com.daldetec.loan.LoanForms;
import com.daldetec.loan.LoanLogin;
import com.daldetec.loan.PhoneContacts;
import com.daldetec.loan.R;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 4: a contact picked from the phone's address book into the manual-review form; the bundled agreements. */
@RunWith(RobolectricTestRunner.class)
public class ContactAndProtocolTest {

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
	public void pickedContactFillsTheEmergencyContact() {
		PhoneContacts.install(new String[] { "王五", "135-0013-5000" }, new String[] { "赵六", "13400134000" });
		LoanLogin.logIn("13300133000");
		Activity form = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class));
		form.findViewById(R.id.user_info_immediate_contact_pick).performClick();
		Activity picker = Screens.next(form);
		assertEquals(ContactPickerActivity.class, picker.getClass());
		Screens.idle(1100);
		ListView list = (ListView) picker.findViewById(R.id.list_view);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("王五", ((TextView) row.findViewById(R.id.contact_name)).getText().toString());
		list.performItemClick(row, 0, 0);
		assertTrue(picker.isFinishing());
		LoanForms.back(picker, form);
		assertEquals("王五", ((TextView) form.findViewById(R.id.user_info_immediate_contact_name)).getText().toString());
		assertEquals("13500135000", ((TextView) form.findViewById(R.id.user_info_immediate_contact_phone)).getText().toString());
	}

	@Test
	public void serviceAgreementIsShownFromTheBundledPage() throws Exception {
		Activity protocol = Screens.launch(new Intent("1").setClass(RuntimeEnvironment.getApplication(), ProtocolAcitivity.class));
		assertEquals("服务协议", ((TextView) protocol.findViewById(R.id.title_textview)).getText().toString());
		String url = shadowOf((WebView) protocol.findViewById(R.id.web_view)).getLastLoadedUrl();
		assertEquals("file:///android_asset/htm/service_protocol.html", url);
		try (InputStream page = protocol.getAssets().open(url.substring("file:///android_asset/".length()))) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h3>服务协议</h3>"));
		}
	}
}
