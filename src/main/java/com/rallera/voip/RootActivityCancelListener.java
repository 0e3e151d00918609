/*
 * When the dialog is cancelled, for example by the back key, hands control to the root activity's
 * onDialogCancelled.
 */
package com.rallera.voip;

import android.content.DialogInterface;

final class RootActivityCancelListener implements DialogInterface.OnCancelListener {

    final RootActivity activity;

    RootActivityCancelListener(RootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        activity.onDialogCancelled();
    }
}
