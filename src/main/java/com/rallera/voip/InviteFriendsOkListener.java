/*
 * OK handler that sends SMS invitations to the activity's selected contacts and then finishes the
 * activity.
 */
package com.rallera.voip;

import android.content.DialogInterface;

final class InviteFriendsOkListener implements DialogInterface.OnClickListener {
    final InviteFriendsActivity activity;

    InviteFriendsOkListener(final InviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        InviteFriendsActivity.sendSmsInvitation(this.activity, this.activity.selectedContacts);
        this.activity.finish();
    }
}
