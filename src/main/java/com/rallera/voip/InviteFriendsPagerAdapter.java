package com.rallera.voip;

import android.support.v4.app.Fragment;
import android.support.v4.app.l;
import android.support.v4.app.u;

final class InviteFriendsPagerAdapter extends u {
    final InviteFriendsActivity activity;

    InviteFriendsPagerAdapter(final InviteFriendsActivity activity, final l fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public final int a() {
        return 1;
    }

    @Override
    public final Fragment a(final int position) {
        return new InviteFriendsFragment();
    }
}
