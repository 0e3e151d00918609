/*
 * Cancel handler paired with the IMEI SMS send button: clears the number field and dismisses the
 * managed dialog with id 5.
 */
package com.rallera.voip;

import android.content.DialogInterface;

final class ImeiSmsCancelClickListener implements DialogInterface.OnClickListener {

    final SignupActivity activity;

    ImeiSmsCancelClickListener(SignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.activity.numberField.setText("");
        this.activity.dismissDialog(5);
    }
}
