/*
 * Posts SignupSubmitRunnable to a new Handler on the current looper, so saving the number and
 * starting the countdown happen after this click callback returns.
 */
package com.rallera.voip;

import android.content.DialogInterface;
import android.os.Handler;

final class SignupSubmitClickListener implements DialogInterface.OnClickListener {

    final SignupActivity activity;

    SignupSubmitClickListener(SignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        (new Handler()).post(new SignupSubmitRunnable(this.activity, (byte) 0));
    }
}
