/*
 * Cancel listener whose onCancel does nothing, leaving the activity and its managed dialogs
 * untouched.
 */
package com.rallera.voip;

import android.content.DialogInterface;

final class InviteFriendsCancelListener implements DialogInterface.OnCancelListener {
    final InviteFriendsActivity activity;

    InviteFriendsCancelListener(final InviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
    }
}
