package com.bugtags.library.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.bugtags.library.R;
import com.cylenia.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The sign-in form: its own checks in order, then the refused sign-in, then cancel. */
@RunWith(RobolectricTestRunner.class)
public class SignInFormTest {

	@Test
	public void formChecksEachFieldThenShowsTheRefusal() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		host.getFragmentManager().beginTransaction().add(android.R.id.content, new d()).commitNow();
		View finish = host.findViewById(R.id.finishButton);

		finish.performClick();
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		((EditText) host.findViewById(R.id.usernameText)).setText("tester");
		finish.performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		((EditText) host.findViewById(R.id.passwordText)).setText("secret");
		host.findViewById(R.id.captchaView).setVisibility(View.VISIBLE);
		finish.performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

		((EditText) host.findViewById(R.id.captchaText)).setText("ab12");
		finish.performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Screens.idle(100);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录被拒绝"));
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());

		host.findViewById(R.id.cancelButton).performClick();
		assertTrue(host.isFinishing());
	}
}
