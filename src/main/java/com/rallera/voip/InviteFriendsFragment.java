/*
 * Contact picker page for inviting friends. It lists contacts that have a phone number and a
 * non-empty name, and filters them by a search box. onActivityCreated wires the search watcher,
 * adapter, scroll listener and buttons, then posts the first loader start. The loader callbacks
 * build a CursorLoader from the current search text and swap the resulting cursor into the
 * adapter. The application context and scroll listener are published in static fields of
 * InviteFriendsActivity for the adapter to read.
 */
package com.rallera.voip;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.revesoft.itelmobiledialer.util.ScrollStateListener;

import java.util.Objects;

public final class InviteFriendsFragment extends Fragment implements LoaderManager.LoaderCallbacks, View.OnClickListener {
    /**
     * Last query used for loading, where null or empty means the unfiltered list.
     * SearchTextWatcher compares against it to skip needless reloads.
     */
    String searchQuery;
    ContactsListAdapter adapter;
    private ListView listView = null;
    EditText searchText = null;
    private Handler handler = null;
    private ViewGroup rootView = null;
    private Bundle savedState = null;
    /**
     * Columns the adapter reads by name.
     */
    private String[] projection = {"_id", "display_name", "photo_id"};

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        this.rootView = (ViewGroup) inflater.inflate(R.layout.invite_friends_layout, null);
        // Set here, before any row is bound, because bindView opens photos through this static
        // context.
        InviteFriendsActivity.appContext = inflater.getContext().getApplicationContext();
        return this.rootView;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onLoaderReset(final Loader loader) {
        // Detaches the old cursor from the adapter; swapCursor hands it back without closing it.
        this.adapter.swapCursor(null);
    }

    @Override
    public final void onLoadFinished(final Loader loader, final Object o) {
        this.adapter.swapCursor((Cursor) o);
    }

    @Override
    public final Loader onCreateLoader(final int id, final Bundle args) {
        // Reads the box directly, so a restart uses the current text even if searchQuery was not
        // updated first.
        if(this.searchText != null) {
            this.searchQuery = this.searchText.getText().toString();
        }
        Uri uri;
        if(this.searchQuery == null || this.searchQuery.equals("")) {
            uri = ContactsContract.Contacts.CONTENT_URI;
        } else {
            // The provider does the name matching on the encoded query; for example 'ann lee' is
            // appended as 'ann%20lee'.
            uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_FILTER_URI, Uri.encode(this.searchQuery));
        }
        // Keeps only contacts with a phone number and a non-null, non-empty name, which
        // isFirstInSection relies on. Rows are sorted by name in the device's locale.
        return new CursorLoader(this.getActivity(), uri, this.projection,
                "((" + "display_name" + " NOTNULL) AND ("
                + "has_phone_number" + "=1) AND ("
                + "display_name" + " != '' ))", null, "display_name COLLATE LOCALIZED ASC");
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.savedState = savedInstanceState;
        this.handler = new Handler();
        this.searchText = (EditText) this.rootView.findViewById(R.id.searchText);
        this.searchText.addTextChangedListener(new SearchTextWatcher(this, (byte) 0));
        this.listView = (ListView) this.rootView.findViewById(android.R.id.list);
        this.adapter = new ContactsListAdapter(Objects.requireNonNull((InviteFriendsActivity) this.getActivity()));
        this.listView.setAdapter(this.adapter);
        // Static so that bindView can check for flinging; it is replaced each time this method
        // runs.
        InviteFriendsActivity.scrollListener = new ScrollStateListener(this.adapter);
        this.listView.setOnScrollListener(InviteFriendsActivity.scrollListener);
        this.rootView.findViewById(R.id.invite_by_sms).setOnClickListener(this);
        this.rootView.findViewById(R.id.invite_by_email).setOnClickListener(this);
        // Posted rather than called inline, so the first load starts after this callback returns.
        this.handler.post(new FragmentLoaderRunnable(this));
    }

    @Override
    public final void onClick(final View view) {
        Log.i("Button Pressed", "Button id: " + view.getId());
        // The activity gets the same list reference, so its dialogs and OK handlers read the
        // current selection.
        ContactsListAdapter adapter = (ContactsListAdapter) listView.getAdapter();
        ((InviteFriendsActivity) this.getActivity()).selectedContacts = adapter.getSelectedContacts();
        // With nothing checked, SMS opens dialog 103 and email opens 104; with a selection, they
        // open 101 and 102. Each dialog is removed first so it is rebuilt with current data.
        if(((InviteFriendsActivity) this.getActivity()).selectedContacts.size() == 0) {
            switch(view.getId()) {
            default:
                return;

            case R.id.invite_by_sms:
                this.getActivity().removeDialog(103);
                this.getActivity().showDialog(103);
                return;

            case R.id.invite_by_email:
                this.getActivity().removeDialog(104);
                this.getActivity().showDialog(104);
                return;
            }
        }
        switch(view.getId()) {
            default:
                return;
            case R.id.invite_by_sms:
                this.getActivity().removeDialog(101);
                this.getActivity().showDialog(101);
                return;

            case R.id.invite_by_email:
                this.getActivity().removeDialog(102);
                this.getActivity().showDialog(102);
                return;
        }
    }
}
