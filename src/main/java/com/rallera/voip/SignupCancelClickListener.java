/*
 * Dialog button that abandons signup by calling SignupActivity.exitApplication on the activity;
 * nothing is saved first.
 */
package com.rallera.voip;

import android.content.DialogInterface;

final class SignupCancelClickListener implements DialogInterface.OnClickListener {

    final SignupActivity activity;

    SignupCancelClickListener(SignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        SignupActivity.exitApplication(this.activity);
    }
}
