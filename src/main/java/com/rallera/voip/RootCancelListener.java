/*
 * Cancelling the dialog this listens to finishes the root activity.
 */
package com.rallera.voip;

import android.content.DialogInterface;

final class RootCancelListener implements DialogInterface.OnCancelListener {
    final RootActivity activity;

    RootCancelListener(final RootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        this.activity.finish();
    }
}
