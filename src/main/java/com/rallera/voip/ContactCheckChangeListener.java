/*
 * Keeps the adapter's shared selection list in step with each row's checkbox. Checking a box adds
 * the row's contact id and unchecking removes it, and neither path creates a duplicate.
 */
package com.rallera.voip;

import android.view.View;
import android.widget.CompoundButton;

final class ContactCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final ContactsListAdapter adapter;

    ContactCheckChangeListener(final ContactsListAdapter contactsListAdapter) {
        this.adapter = contactsListAdapter;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundbutton, final boolean isChecked) {
        // The checkbox sits two levels below the row view, whose tag holds the view holder set in
        // newView, so this depends on how the invite_friends_row layout nests them.
        View row = (View) compoundbutton.getParent().getParent();
        ContactViewHolder holder = (ContactViewHolder) row.getTag();
        // Ids are boxed with Long.valueOf, so contains matches by value and remove resolves to
        // remove(Object) rather than remove(int index).
        if(this.adapter.selectedContacts.contains(Long.valueOf(holder.contactId)) && !isChecked) {
            this.adapter.selectedContacts.remove(Long.valueOf(holder.contactId));
        } else if(!this.adapter.selectedContacts.contains(Long.valueOf(holder.contactId)) && isChecked) {
            this.adapter.selectedContacts.add(Long.valueOf(holder.contactId));
        }
    }
}
