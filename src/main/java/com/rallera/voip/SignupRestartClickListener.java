package com.rallera.voip;

import android.content.DialogInterface;
import android.os.Handler;

final class SignupRestartClickListener implements DialogInterface.OnClickListener {

    final SignupActivity activity;

    SignupRestartClickListener(SignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        (new Handler()).post(new SignupRestartRunnable(this));
    }
}
