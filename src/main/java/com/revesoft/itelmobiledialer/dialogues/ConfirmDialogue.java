/*
 * Shows the supplied numbers one per row and finishes with RESULT_OK as soon as a row is tapped.
 */
package com.revesoft.itelmobiledialer.dialogues;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/** Lets the user pick one of the numbers in the bundle `ListOfNumbers` and returns it with the caller's `Action`. */
public class ConfirmDialogue extends ListActivity {

    private ArrayList<String> numbers;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the intent carries a bundle whose PhoneList entry is an ArrayList of
        // strings; the cast is unchecked.
        numbers = (ArrayList<String>) getIntent().getBundleExtra("ListOfNumbers").getSerializable("PhoneList");
        // Drops a blank entry before display; ArrayList.remove(Object) removes only the first
        // matching element.
        numbers.remove("");
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, numbers));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // Row positions index numbers directly because the adapter was built over this same list.
        setResult(RESULT_OK, new Intent().putExtra("Return Action", getIntent().getStringExtra("Action")).putExtra("NumberPicked", numbers.get(position)));
        finish();
    }
}
