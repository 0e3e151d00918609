/*
 * Confirmation button that sets the static DialerService.userConfirmed flag and then resumes the
 * root activity's startup; the flag is set first so it is already true when startup continues.
 */
package com.rallera.voip;

import android.content.DialogInterface;

import com.revesoft.itelmobiledialer.service.DialerService;

final class EnableDialerClickListener implements DialogInterface.OnClickListener {

    final RootActivity activity;

    EnableDialerClickListener(RootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        DialerService.userConfirmed = true;
        activity.continueStartup();
    }
}
