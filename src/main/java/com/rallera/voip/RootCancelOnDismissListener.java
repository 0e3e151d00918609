/*
 * Cancel listener with the same effect as RootActivityCancelListener: cancelling the dialog calls
 * the root activity's onDialogCancelled.
 */
package com.rallera.voip;

import android.content.DialogInterface;

final class RootCancelOnDismissListener implements DialogInterface.OnCancelListener {

    final RootActivity activity;

    RootCancelOnDismissListener(RootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        activity.onDialogCancelled();
    }
}
