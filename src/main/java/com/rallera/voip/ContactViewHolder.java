/*
 * Per-row cache of views plus the bound contact id and section flag, stored as the row's tag by
 * ContactsListAdapter.
 */
package com.rallera.voip;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ContactViewHolder {
    View row;
    TextView name;
    CheckBox checkBox;
    ImageView image;
    long contactId;
    boolean firstInSection;
}
