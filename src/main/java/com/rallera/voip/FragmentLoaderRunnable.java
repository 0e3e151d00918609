/*
 * Posted runnable that restarts loader 0 with the fragment as its callbacks, so the contact query
 * starts after the posting method returns.
 */
package com.rallera.voip;

final class FragmentLoaderRunnable implements Runnable {
    final InviteFriendsFragment fragment;

    FragmentLoaderRunnable(final InviteFriendsFragment inviteFriendsFragment) {
        this.fragment = inviteFriendsFragment;
    }

    @Override
    public final void run() {
        this.fragment.getLoaderManager().restartLoader(0, null, this.fragment);
    }
}
