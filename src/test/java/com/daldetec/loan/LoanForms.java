package com.daldetec.loan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.UncheckedIOException;

import com.cylenia.Screens;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Filling in the loan module's forms: find a view by its text, type, tap; the last toast. */
public final class LoanForms {
	private LoanForms() {
	}

	/** The visible view showing this text, searched from the given root. */
	public static View byText(View root, String text) {
		if (root.getVisibility() == View.VISIBLE && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = byText(((ViewGroup) root).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** Taps the view showing this text (a button without an id). */
	public static void tap(Activity a, String text) {
		View v = byText(a.getWindow().getDecorView(), text);
		if (v == null) {
			throw new AssertionError("no \"" + text + "\" on " + a.getClass().getSimpleName());
		}
		v.performClick();
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** On the capture screen the given one opened: takes the picture, and hands its result back. */
	public static void shoot(Activity from) {
		Intent capture = org.robolectric.Shadows.shadowOf(from).peekNextStartedActivity();
		// the device's storage behind the file Uri the picture is written to
		Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStreamSupplier(out, () -> {
			try {
				return new FileOutputStream(out.getPath());
			} catch (FileNotFoundException e) {
				throw new UncheckedIOException(e);
			}
		});
		Activity camera = Screens.next(from);
		camera.findViewById(R.id.capture_btn).performClick();
		if (!camera.isFinishing()) {
			throw new AssertionError("the capture screen stayed open: " + toast());
		}
		back(camera, from);
	}

	/** Hands the result the opened screen finished with back to the screen that opened it. */
	public static void back(Activity opened, Activity to) {
		org.robolectric.Shadows.shadowOf(to).receiveResult(opened.getIntent(), org.robolectric.Shadows.shadowOf(opened).getResultCode(),
				org.robolectric.Shadows.shadowOf(opened).getResultIntent());
	}

	/** The device's last GPS fix, which the module's geocoder request (property baidu.api: the loan stand-in) turns into a city. */
	public static void locatedAt(double latitude, double longitude) {
		org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		org.robolectric.Shadows.shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		org.robolectric.Shadows.shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}
}
