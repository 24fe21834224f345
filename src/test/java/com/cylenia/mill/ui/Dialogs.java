package com.cylenia.mill.ui;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The app's dialogs showing now: their texts, and pressing one of their buttons by its text. */
final class Dialogs {
	private Dialogs() {
	}

	static List<String> texts() {
		List<String> out = new ArrayList<>();
		for (TextView v : views()) {
			out.add(v.getText().toString());
		}
		return out;
	}

	static void click(String text) {
		for (TextView v : views()) {
			if (text.contentEquals(v.getText())) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no dialog button " + text + " in " + texts());
	}

	private static List<TextView> views() {
		List<TextView> out = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				collect(d.getWindow().getDecorView(), out);
			}
		}
		return out;
	}

	private static void collect(View v, List<TextView> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add((TextView) v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
