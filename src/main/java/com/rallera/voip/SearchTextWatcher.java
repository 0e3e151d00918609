/*
 * Watches the contact search box and restarts the fragment's loader when the filter changes. It
 * reads the box itself rather than the callback's text, and treats empty text as null.
 */
package com.rallera.voip;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
    final InviteFriendsFragment fragment;

    private SearchTextWatcher(final InviteFriendsFragment inviteFriendsFragment) {
        this.fragment = inviteFriendsFragment;
    }

    /**
     * The byte parameter only selects this package-visible constructor.
     */
    SearchTextWatcher(InviteFriendsFragment inviteFriendsFragment, byte b) {
        this(inviteFriendsFragment);
    }

    @Override
    public final void afterTextChanged(final Editable s) {
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        String query = this.fragment.searchText.getText().toString();
        if(TextUtils.isEmpty(query)) {
            query = null;
        }
        // Restart the loader only when the filter text actually changed.
        if(this.fragment.searchQuery != null || query != null) {
            if(!(this.fragment.searchQuery != null && this.fragment.searchQuery.equals(query))) {
                this.fragment.searchQuery = query;
                this.fragment.getLoaderManager().restartLoader(0, null, this.fragment);
            }
        }
    }
}
