/*
 * Starts the system contact picker and, from the contact URI it returns, builds a list with the
 * contact's display name followed by all its phone numbers. One shared instance serves all
 * callers.
 */
package com.revesoft.itelmobiledialer.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.List;

public final class ContactPickerHelper {
    private static final ContactPickerHelper instance = new ContactPickerHelper();

    public static ContactPickerHelper getInstance() {
        return instance;
    }

    public void pickContact(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), requestCode);
    }

    /** The contact's name first, then its phone numbers. */
    public List<String> getPhoneNumbers(Context context, Uri contactUri) {
        List<String> list = new ArrayList<String>();
        Cursor contact = context.getContentResolver().query(contactUri,
                new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
        // With no contact row the list stays empty. A contact without numbers gives a list holding
        // only the name, so index 1 is not always present.
        if (contact.moveToFirst()) {
            list.add(contact.getString(1));
            Cursor phones = context.getContentResolver().query(Phone.CONTENT_URI, new String[] {Phone.NUMBER},
                    Phone.CONTACT_ID + "=?", new String[] {contact.getString(0)}, null);
            while (phones.moveToNext()) {
                list.add(phones.getString(0));
            }
            phones.close();
        }
        contact.close();
        return list;
    }
}
