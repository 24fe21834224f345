package com.daldetec.loan;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

/** The phone's address book (authority com.android.contacts): contacts with a name and a number. */
public class PhoneContacts extends ContentProvider {
	private static String[][] people = {};

	/** Installs the address book with these {name, number} entries. */
	public static void install(String[]... entries) {
		people = entries;
		Robolectric.setupContentProvider(PhoneContacts.class, "com.android.contacts");
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		java.util.List<String> path = uri.getPathSegments();
		if (path.equals(java.util.Arrays.asList("contacts"))) {
			MatrixCursor c = new MatrixCursor(new String[] { "_id" });
			for (int i = 0; i < people.length; i++) {
				c.addRow(new Object[] { i + 1 });
			}
			return c;
		}
		if (path.size() == 3 && path.get(0).equals("contacts") && path.get(2).equals("data")) {
			String[] p = people[Integer.parseInt(path.get(1)) - 1];
			MatrixCursor c = new MatrixCursor(new String[] { "data1", "mimetype" });
			c.addRow(new Object[] { p[0], "vnd.android.cursor.item/name" });
			c.addRow(new Object[] { p[1], "vnd.android.cursor.item/phone_v2" });
			return c;
		}
		// data/phones: one row per number
		MatrixCursor c = new MatrixCursor(projection);
		for (String[] p : people) {
			c.addRow(new Object[] { p[0], p[1] });
		}
		return c;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
