/*
 * OK handler that sends email invitations to the activity's selected contacts, then finishes the
 * activity.
 */
package com.rallera.voip;

import android.content.DialogInterface;

final class InviteFriendsSecondaryOkListener implements DialogInterface.OnClickListener {
    final InviteFriendsActivity activity;

    InviteFriendsSecondaryOkListener(final InviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        InviteFriendsActivity.sendEmailInvitation(this.activity, this.activity.selectedContacts);
        this.activity.finish();
    }
}
