/*
 * Dialog button that opens the Options screen for a result with request code 100010; the root
 * activity receives the outcome in onActivityResult under that code.
 */
package com.rallera.voip;

import android.content.DialogInterface;
import android.content.Intent;

final class OptionsLaunchClickListener implements DialogInterface.OnClickListener {

    final RootActivity activity;

    OptionsLaunchClickListener(RootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.activity.startActivityForResult(new Intent(this.activity, Options.class), 100010);
    }
}
