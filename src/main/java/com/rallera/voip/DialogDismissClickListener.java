/*
 * View click handler that dismisses the dialog given at construction; the stored activity
 * reference is not read by the click.
 */
package com.rallera.voip;

import android.app.AlertDialog;
import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {

    final RootActivity activity;

    private final AlertDialog dialog;

    DialogDismissClickListener(RootActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
