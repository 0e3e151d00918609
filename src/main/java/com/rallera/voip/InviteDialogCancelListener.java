/*
 * On cancel, removes managed dialog 102 from the activity so that the next showDialog(102) builds
 * it fresh.
 */
package com.rallera.voip;

import android.content.DialogInterface;

final class InviteDialogCancelListener implements DialogInterface.OnCancelListener {
    final InviteFriendsActivity activity;

    InviteDialogCancelListener(final InviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        this.activity.removeDialog(102);
    }
}
