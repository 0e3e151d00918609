/*
 * Finds the contact whose phone number matches a given number through the phone-lookup filter URI
 * and returns its name, photo bitmap or photo URI. Each public method reads one column through the
 * shared lookup, and a number without a match yields null.
 */
package com.revesoft.itelmobiledialer.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;

import java.io.InputStream;

public final class ContactLookup
{
	public static String getContactName( final Context context, final String number )
	{
		return lookup(context, number, PhoneLookup.DISPLAY_NAME);
	}
	
	public static Bitmap getContactPhoto( final Context context, final String number )
	{
		// The photo needs the contact id first. The id comes back as a string and is parsed to a
		// long to build the contact URI.
		final String	id	=lookup(context, number, PhoneLookup._ID);
		if ( id == null )
			return null;
		// try-with-resources closes the stream. A contact with no photo gives a null stream and so
		// null, and a read failure also returns null.
		try ( final InputStream	in	=ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(),
				ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(id))) )
		{
			return in == null ? null : BitmapFactory.decodeStream(in);
		}
		catch ( final java.io.IOException e )
		{
			return null;
		}
	}
	
	public static Uri getContactPhotoUri( final Context context, final String number )
	{
		final String	uri	=lookup(context, number, PhoneLookup.PHOTO_URI);
		return uri == null ? null : Uri.parse(uri);
	}
	
	/** The column of the contact that has this number, or null when no contact has it. */
	private static String lookup( final Context context, final String number, final String column )
	{
		// Uri.encode keeps characters such as + or # inside one path segment of the filter URI.
		// Only the first matching row is read.
		final Cursor	cursor	=context.getContentResolver().query(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
				new String[] { column }, null, null, null);
		if ( cursor == null )
			return null;
		try
		{
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		}
		finally
		{
			cursor.close();
		}
	}
}
