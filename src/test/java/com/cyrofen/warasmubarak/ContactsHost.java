/*
 * Stands in for the Contacts provider in tests. install registers it under
 * ContactsContract.AUTHORITY, so resolver queries from the app reach it. A query for the CONTACT
 * URI returns one row with the name. Any other query returns an event cursor, which gets the
 * 1990-05-14 birthday row only for a Data query whose first selection argument is the Event item
 * type and whose selection ends in " = 7". The write methods change nothing.
 */
package com.cyrofen.warasmubarak;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/**
 * Plays the phone's Contacts provider: one contact, 7 "Amina Khan", whose birthday is
 * 1990-05-14.
 */
public class ContactsHost extends ContentProvider {

	/**
	 * This is the contact URI with id 7 appended. pickContact returns it as the result of the
	 * pick.
	 */
	static final Uri CONTACT = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");

	static void install() {
		Robolectric.setupContentProvider(ContactsHost.class, ContactsContract.AUTHORITY);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (uri.equals(CONTACT)) {
			MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
					ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.Contacts.DISPLAY_NAME});
			// HAS_PHONE_NUMBER is "0", so the contact has no phone number.
			contact.addRow(new Object[]{"7", "0", "Amina Khan"});
			return contact;
		}
		MatrixCursor events = new MatrixCursor(new String[]{ContactsContract.Data.DISPLAY_NAME,
				ContactsContract.Data.CONTACT_ID, ContactsContract.CommonDataKinds.Event.START_DATE});
		// The checks run in order, so selectionArgs and selection are only read for queries on the
		// Data URI.
		boolean birthday = uri.equals(ContactsContract.Data.CONTENT_URI)
				&& ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE.equals(selectionArgs[0])
				&& selection.endsWith(" = 7");
		if (birthday) {
			events.addRow(new Object[]{"Amina Khan", "7", "1990-05-14"});
		}
		// Any other query gets the event columns with no rows.
		return events;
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
