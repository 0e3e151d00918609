/*
 * Dialog button handler that empties the signup activity's number field and does nothing else,
 * dismissing no dialog itself.
 */
package com.rallera.voip;

import android.content.DialogInterface;

final class ClearInputClickListener implements DialogInterface.OnClickListener {

    final SignupActivity activity;

    ClearInputClickListener(SignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.activity.numberField.setText("");
    }
}
