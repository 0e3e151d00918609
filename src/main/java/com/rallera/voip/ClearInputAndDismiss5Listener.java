package com.rallera.voip;

import android.content.DialogInterface;

final class ClearInputAndDismiss5Listener implements DialogInterface.OnClickListener {

    final SignupActivity activity;

    ClearInputAndDismiss5Listener(SignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.activity.numberField.setText("");
        this.activity.dismissDialog(5);
    }
}
