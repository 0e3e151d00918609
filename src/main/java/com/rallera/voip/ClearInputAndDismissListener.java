/*
 * Dialog button handler that empties the signup number field and then dismisses the activity's
 * managed dialog with id 4.
 */
package com.rallera.voip;

import android.content.DialogInterface;

final class ClearInputAndDismissListener implements DialogInterface.OnClickListener {

    final SignupActivity activity;

    ClearInputAndDismissListener(SignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.activity.numberField.setText("");
        this.activity.dismissDialog(4);
    }
}
