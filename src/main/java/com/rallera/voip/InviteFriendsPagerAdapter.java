/*
 * Pager adapter with one page. getItem returns a new InviteFriendsFragment, and
 * FragmentPagerAdapter only calls it when no fragment exists yet for that page.
 */
package com.rallera.voip;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class InviteFriendsPagerAdapter extends FragmentPagerAdapter {
    final InviteFriendsActivity activity;

    InviteFriendsPagerAdapter(final InviteFriendsActivity activity, final FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return 1;
    }

    @Override
    public final Fragment getItem(final int position) {
        return new InviteFriendsFragment();
    }
}
