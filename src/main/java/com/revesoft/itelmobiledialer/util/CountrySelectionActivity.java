/*
 * Builds one row per entry in CountryInfo's name array and hands RESULT_OK back to the caller when
 * a row is tapped.
 */
package com.revesoft.itelmobiledialer.util;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** Lists the countries; returns the dialing code of the one picked as `CountryCode`. */
public class CountrySelectionActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] items = new String[CountryInfo.countryNames.length];
        for (int i = 0; i < items.length; i++) {
            // Reads both CountryInfo arrays at the same index, so dialingCodes must be at least as
            // long as countryNames; a name N with code 7 shows as "N (+7)".
            items[i] = CountryInfo.countryNames[i] + " (+" + CountryInfo.dialingCodes[i] + ")";
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // Rows were built in array order, so the list position is also the code's index.
        setResult(RESULT_OK, new Intent().putExtra("CountryCode", CountryInfo.dialingCodes[position]));
        finish();
    }
}
