package com.cylenia.mill.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Adds a contact (name and mobile number) to the phone's address book.
 */
public class InsertBookUtils {

	public static boolean insert(Context context, String name, String phone) {
		try {
			ContentResolver resolver = context.getContentResolver();
			Uri rawUri = resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues());
			if (rawUri == null) {
				return false;
			}
			long rawContactId = ContentUris.parseId(rawUri);

			ContentValues values = new ContentValues();
			values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
			values.put(ContactsContract.Data.MIMETYPE,
					ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
			values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name);
			resolver.insert(ContactsContract.Data.CONTENT_URI, values);

			values.clear();
			values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
			values.put(ContactsContract.Data.MIMETYPE,
					ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
			values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
			values.put(ContactsContract.CommonDataKinds.Phone.TYPE,
					ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
			return resolver.insert(ContactsContract.Data.CONTENT_URI, values) != null;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
