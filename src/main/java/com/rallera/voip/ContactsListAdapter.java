/*
 * Binds a contacts cursor holding id, display name and photo id to checkable invite rows. Checked
 * contact ids go into a list that row listeners fill and the fragment reads. newView inflates a
 * row and tags it with a view holder. bindView fills that holder from the cursor's current row,
 * restores the checkbox from the selection and loads the photo unless the list is flinging. The
 * cursor starts as null and arrives later through swapCursor.
 */
package com.rallera.voip;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

final class ContactsListAdapter extends CursorAdapter {
    final InviteFriendsActivity activity;
    /**
     * Raw list of boxed Long contact ids; it is filled by ContactCheckChangeListener and returned
     * as the same reference by getSelectedContacts.
     */
    ArrayList selectedContacts = null;

    public ContactsListAdapter(final InviteFriendsActivity context) {
        // Starts with no cursor and auto-requery off, so data only appears once swapCursor is
        // called.
        super(context, null, false);
        this.activity = context;
        this.selectedContacts = new ArrayList();
    }

    // True when the current row starts a new first-letter group.
    private static boolean isFirstInSection(final Cursor cursor) {
        // Peeks at the previous row, then moves back so the caller's position is unchanged. On row
        // 0, moveToPosition(-1) returns false, prefix1 stays empty and the row counts as first.
        // Example: 'anna' after 'Adam' compares 'A' with 'A' and is not first, while 'Bob' after
        // 'Adam' is. substring(0, 1) needs non-empty names, which the loader's selection provides.
        int currentPos = cursor.getPosition();
        String name = cursor.getString(cursor.getColumnIndex("display_name"));
        String prefix1 = "";
        if(cursor.moveToPosition(currentPos - 1)) {
            prefix1 = cursor.getString(cursor.getColumnIndex("display_name"));
        }
        cursor.moveToPosition(currentPos);
        return prefix1.equalsIgnoreCase("") || !(name.toUpperCase(Locale.ENGLISH).substring(0, 1).equalsIgnoreCase(prefix1.toUpperCase().substring(0, 1)));
    }

    @Override
    public final View newView(final Context context, Cursor cursor, final ViewGroup viewgroup) {
        View convertView = this.activity.getLayoutInflater().inflate(R.layout.invite_friends_row, null);
        // Also recomputed in bindView, because a recycled row may be bound to a different
        // position.
        boolean isFirst = isFirstInSection(cursor);
        ContactViewHolder holder = new ContactViewHolder();
        holder.name = (TextView) convertView.findViewById(R.id.tvName);
        holder.checkBox = (CheckBox) convertView.findViewById(R.id.invite);
        holder.image = (ImageView) convertView.findViewById(R.id.contact_image);
        holder.row = convertView;
        holder.firstInSection = isFirst;
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public final void bindView(final View view, final Context context, final Cursor cursor) {
        if(cursor != null) {
            boolean isFirst = isFirstInSection(cursor);
            ContactViewHolder holder = (ContactViewHolder) view.getTag();
            holder.firstInSection = isFirst;
            String name = cursor.getString(cursor.getColumnIndex("display_name"));
            long id = cursor.getLong(cursor.getColumnIndex("_id"));
            String photoId = cursor.getString(cursor.getColumnIndex("photo_id"));
            holder.contactId = id;
            holder.name.setText(name);
            // contactId is set before setChecked. Any listener still attached from an earlier
            // binding therefore sees the new id, and since the state matches the selection, the
            // list is left unchanged.
            if(this.selectedContacts.contains(Long.valueOf(id))) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            holder.checkBox.setOnCheckedChangeListener(new ContactCheckChangeListener(this));
            // Photos are not loaded while the list is flinging.
            if(InviteFriendsActivity.scrollListener.getScrollState() == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                holder.image.setImageResource(R.drawable.pic_phonebook_no_image);
            } else if(photoId != null) {
                // photo_id only decides whether to try; the stream is opened by contact URI and
                // closed by try-with-resources, and a read failure falls back to the placeholder.
                try(java.io.InputStream photo = ContactsContract.Contacts.openContactPhotoInputStream(InviteFriendsActivity.appContext.getContentResolver(),
                    ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id))) {
                    holder.image.setImageBitmap(BitmapFactory.decodeStream(photo));
                } catch(java.io.IOException e) {
                    holder.image.setImageResource(R.drawable.pic_phonebook_no_image);
                }
            } else {
                holder.image.setImageResource(R.drawable.pic_phonebook_no_image);
            }
        }
    }

    @Override
    public final boolean areAllItemsEnabled() {
        // Tells the ListView that not every item may be enabled; per-item isEnabled is not
        // overridden here.
        return false;
    }

    /**
     * Returns the live list, so later checks and unchecks show through to whoever holds it.
     */
    public final ArrayList getSelectedContacts() {
        return this.selectedContacts;
    }
}
