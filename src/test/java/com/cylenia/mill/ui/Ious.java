package com.cylenia.mill.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylenia.R;
import com.cylenia.Screens;
import com.cylenia.mill.logic.URLs;
import com.cylenia.mill.utils.ConstantUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** IOUs made through the API as the screens post them, and the taps the IOU screens need (popups, dialogs). */
final class Ious {
	static final String PAY = "123456";

	private Ious() {
	}

	/** A user with real name, a bound card and the trade password; returns the user id. */
	static String payer(String mobile, String name) {
		String id = People.register(mobile, name);
		People.verify(mobile, name, "11010119900307" + mobile.substring(7), "62220202001122" + mobile.substring(6));
		People.post(mobile, URLs.CREATE_PAY_PASSWORD, "pay_pwd", PAY, "pay_pwd_again", PAY);
		return id;
	}

	static void friends(String a, String aId, String b, String bId) {
		People.post(a, URLs.FRIEND_OPT, "friend_user_id", bId, "opt", "0", "type", "0", "record_id", "");
		People.post(b, URLs.FRIEND_OPT, "friend_user_id", aId, "opt", "0", "type", "0", "record_id", "");
	}

	/** An IOU for 30 days without a lender; returns its id. */
	static String request(String borrower, String money, String interest, String envelope) {
		return People.post(borrower, URLs.CREATE_NOLENDER, "money", money, "reason", "装修房子", "days", "30",
				"interest", interest, "red_envelope_money", envelope).getString("iou_id");
	}

	/** The borrower names the lender (by phone): the IOU awaits the lender. */
	static String iou(String borrower, String lender, String money, String interest, String envelope) {
		String iou = request(borrower, money, interest, envelope);
		People.post(borrower, URLs.CREATE_ADD_LENDER, "mobile", lender, "iou_id", iou, "pay_pwd", PAY);
		return iou;
	}

	/** The lender agrees and pays the money out with the bound card: the borrower's bill is made. */
	static void lent(String lender, String iou) {
		People.post(lender, URLs.MODFIY_IOU_PROCESS, "iou_id", iou, "process", "2");
		String card = People.post(lender, URLs.FIND_BANK_CARDS).getJSONArray("list").getJSONObject(0).getString("id");
		People.post(lender, URLs.IOU_TRANSFER, "bank_id", card, "payment_code", "2", "operate_type", "8",
				"p_iou_id", iou, "pay_pwd", PAY);
	}

	/** The location client's named fix in that place (Robolectric's Geocoder names no place, so it is set here). */
	static void locatedIn(String province, String city, String district) {
		ConstantUtils.address = new com.baidu.location.Address();
		ConstantUtils.address.province = province;
		ConstantUtils.address.city = city;
		ConstantUtils.address.district = district;
	}

	/** Clears what the IOU screens leave in ConstantUtils for the next screen (a process lasts one test). */
	static void forget() {
		ConstantUtils.address = null;
		ConstantUtils.addPublic = false;
		ConstantUtils.stagesIndex = -1;
		ConstantUtils.stagesMd = ConstantUtils.stagesMdTitle = ConstantUtils.stagesDesc = null;
	}

	/** Picks the term of that row once the publish form has its terms from the server. */
	static void pickTerm(Activity create, int row) {
		assertTrue(Screens.await(() -> {
			create.findViewById(R.id.create_iou_layout_time_limit).performClick();
			ListView terms = ShadowAlertDialog.getLatestAlertDialog().getListView();
			return terms != null && terms.getCount() > 0;
		}));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static PopupWindow popup() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p != null && p.isShowing() ? p : null;
	}

	/** Types the trade password into the password popup showing now. */
	static void password(String pwd) {
		assertTrue(Screens.await(() -> popup() != null && popup().getContentView().findViewById(R.id.gpv_pay_pwd) != null));
		((EditText) popup().getContentView().findViewById(R.id.gpv_pay_pwd)).setText(pwd);
	}

	/** Taps the way to pay whose row shows that text in the pay-way popup showing now. */
	static void payWith(String name) {
		assertTrue(Screens.await(() -> popup() != null && popup().getContentView().findViewById(R.id.lv_select_pay) != null));
		ListView list = (ListView) popup().getContentView().findViewById(R.id.lv_select_pay);
		for (int i = 0; i < list.getCount(); i++) {
			List<String> texts = new ArrayList<>();
			collect(list.getAdapter().getView(i, null, list), texts);
			if (texts.toString().contains(name)) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no way to pay " + name);
	}

	/** The list inside the (pull-to-refresh) view of that id. */
	static ListView list(View root, int id) {
		View v = root.findViewById(id);
		while (!(v instanceof ListView)) {
			ViewGroup g = (ViewGroup) v;
			v = g.getChildAt(g.getChildAt(1) instanceof ListView ? 1 : 0);
		}
		return (ListView) v;
	}

	/** The texts of the list's rows, as its adapter makes them. */
	static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			collect(list.getAdapter().getView(i, null, list), out);
		}
		return out;
	}

	/** Taps the list row (1 = first item after the pull-to-refresh header). */
	static void tapRow(ListView list, int position) {
		list.performItemClick(null, position, position);
	}

	/** Taps the button with that text in the dialogs showing now. */
	static void tapDialog(String text) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			View b = d.isShowing() ? find(d.getWindow().getDecorView(), text) : null;
			if (b != null) {
				b.performClick();
				return;
			}
		}
		throw new AssertionError("no dialog button " + text + " in " + dialogTexts());
	}

	/** The texts of the dialogs showing now. */
	static List<String> dialogTexts() {
		List<String> out = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				collect(d.getWindow().getDecorView(), out);
			}
		}
		return out;
	}

	/** The screen comes back to the front (its onResume runs again). */
	static void resume(Activity a) {
		Instrumentation in = new Instrumentation();
		in.callActivityOnPause(a);
		in.callActivityOnResume(a);
		Screens.idle(50);
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	static void collect(View v, List<String> out) {
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
