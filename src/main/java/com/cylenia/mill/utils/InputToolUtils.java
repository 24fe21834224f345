package com.cylenia.mill.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Opens and closes the soft keyboard.
 */
public class InputToolUtils {

	/** "open" shows the keyboard for the field, anything else hides it. */
	public static void keyBoard(EditText editText, String status) {
		InputMethodManager imm = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if ("open".equals(status)) {
			imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
		} else {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	public static void showKeyBoard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static void hideKeyBoard(EditText editText) {
		keyBoard(editText, "close");
	}

	/** Hides the keyboard a moment later, once the screen has shown it. */
	public static void timerHideKeyboard(final EditText editText) {
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				editText.post(new Runnable() {
					@Override
					public void run() {
						hideKeyBoard(editText);
					}
				});
			}
		}, 10);
	}
}
