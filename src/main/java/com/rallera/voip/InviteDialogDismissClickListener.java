/*
 * Button handler that removes managed dialog 102, so a later showDialog(102) rebuilds it instead
 * of reusing the cached one.
 */
package com.rallera.voip;

import android.content.DialogInterface;

final class InviteDialogDismissClickListener implements DialogInterface.OnClickListener {
    final InviteFriendsActivity activity;

    InviteDialogDismissClickListener(final InviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        this.activity.removeDialog(102);
    }
}
