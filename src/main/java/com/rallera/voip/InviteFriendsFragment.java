package com.rallera.voip;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.ad;
import android.support.v4.app.z;
import android.support.v4.content.c;
import android.support.v4.content.f;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.revesoft.itelmobiledialer.util.ScrollStateListener;

import java.util.Objects;

public final class InviteFriendsFragment extends z implements ad, View.OnClickListener {
    String searchQuery;
    ContactsListAdapter adapter;
    private ListView listView = null;
    EditText searchText = null;
    private Handler handler = null;
    private ViewGroup rootView = null;
    private Bundle savedState = null;
    private String[] projection = {"_id", "display_name", "photo_id"};

    @Override
    public final View a(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        this.rootView = (ViewGroup) inflater.inflate(R.layout.invite_friends_layout, null);
        InviteFriendsActivity.appContext = inflater.getContext().getApplicationContext();
        return this.rootView;
    }

    @Override
    public final void a(final Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }

    @Override
    public final void a(final f loader) {
        this.adapter.b(null);
    }

    @Override
    public final void a(final f loader, final Object o) {
        Cursor cursor = (Cursor) o;
        this.adapter.b(cursor);
    }

    @Override
    public final f a_(final int id) {
        if(this.searchText != null) {
            this.searchQuery = this.searchText.getText().toString();
        }
        Uri uri;
        if(this.searchQuery == null || this.searchQuery.equals("")) {
            uri = ContactsContract.Contacts.CONTENT_URI;
        } else {
            uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_FILTER_URI, Uri.encode(this.searchQuery));
        }
        return new c(this.i(), uri, this.projection,
                "((" + "display_name" + " NOTNULL) AND ("
                + "has_phone_number" + "=1) AND ("
                + "display_name" + " != '' ))", "display_name COLLATE LOCALIZED ASC");
    }

    @Override
    public final void c(final Bundle savedInstanceState) {
        super.c(savedInstanceState);
        this.savedState = savedInstanceState;
        this.handler = new Handler();
        this.searchText = (EditText) this.rootView.findViewById(R.id.searchText);
        this.searchText.addTextChangedListener(new SearchTextWatcher(this, (byte) 0));
        this.listView = (ListView) this.rootView.findViewById(android.R.id.list);
        this.adapter = new ContactsListAdapter(Objects.requireNonNull((InviteFriendsActivity) this.i()));
        this.listView.setAdapter(this.adapter);
        InviteFriendsActivity.scrollListener = new ScrollStateListener(this.adapter);
        this.listView.setOnScrollListener(InviteFriendsActivity.scrollListener);
        this.rootView.findViewById(R.id.invite_by_sms).setOnClickListener(this);
        this.rootView.findViewById(R.id.invite_by_email).setOnClickListener(this);
        this.handler.post(new FragmentLoaderRunnable(this));
    }

    @Override
    public final void onClick(final View view) {
        Log.i("Button Pressed", "Button id: " + view.getId());
        ContactsListAdapter adapter = (ContactsListAdapter) listView.getAdapter();
        ((InviteFriendsActivity) this.i()).selectedContacts = adapter.getSelectedContacts();
        if(((InviteFriendsActivity) this.i()).selectedContacts.size() == 0) {
            switch(view.getId()) {
            default:
                return;

            case R.id.invite_by_sms:
                ((InviteFriendsActivity) this.i()).removeDialog(103);
                ((InviteFriendsActivity) this.i()).showDialog(103);
                return;

            case R.id.invite_by_email:
                ((InviteFriendsActivity) this.i()).removeDialog(104);
                ((InviteFriendsActivity) this.i()).showDialog(104);
                return;
            }
        }
        switch(view.getId()) {
            default:
                return;
            case R.id.invite_by_sms:
                ((InviteFriendsActivity) this.i()).removeDialog(101);
                ((InviteFriendsActivity) this.i()).showDialog(101);
                return;

            case R.id.invite_by_email:
                ((InviteFriendsActivity) this.i()).removeDialog(102);
                ((InviteFriendsActivity) this.i()).showDialog(102);
                return;
        }
    }
}
