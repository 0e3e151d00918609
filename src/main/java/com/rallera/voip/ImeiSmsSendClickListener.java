/*
 * Posts the IMEI SMS send to a new Handler on the current thread's looper, so it runs after this
 * click callback returns rather than inside it.
 */
package com.rallera.voip;

import android.content.DialogInterface;
import android.os.Handler;

final class ImeiSmsSendClickListener implements DialogInterface.OnClickListener {

    final SignupActivity activity;

    ImeiSmsSendClickListener(SignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        (new Handler()).post(new ImeiSmsSendRunnable(this));
    }
}
