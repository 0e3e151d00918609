/*
 * Lists every phone row in the contacts, sorted by display name, with the name on the first line
 * and the number on the second. refresh swaps in a fresh query, and onDestroy releases the cursor.
 */
package com.revesoft.itelmobiledialer.phonebook;

import android.app.ListActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.SimpleCursorAdapter;

/** The phone-book tab: the contacts that have a number. */
public class PhoneBookContainerActivity extends ListActivity {

    private SimpleCursorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, query(),
                new String[] {Phone.DISPLAY_NAME, Phone.NUMBER}, new int[] {android.R.id.text1, android.R.id.text2});
        setListAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // changeCursor closes the cursor it replaces, so passing null closes the last one before
        // the activity goes.
        adapter.changeCursor(null);
        super.onDestroy();
    }

    public void refresh() {
        adapter.changeCursor(query());
    }

    private Cursor query() {
        // _ID is selected because CursorAdapter needs a column named _id. There is one row per
        // phone number, so a contact with two numbers appears twice.
        return getContentResolver().query(Phone.CONTENT_URI,
                new String[] {Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, Phone.DISPLAY_NAME);
    }
}
