/*
 * Saves the operator code typed in the dialog under op_code and resumes the root activity's
 * startup.
 */
package com.rallera.voip;

import android.content.DialogInterface;
import android.widget.EditText;

final class OpCodeSaveClickListener implements DialogInterface.OnClickListener {

    final RootActivity activity;

    private final EditText text;

    OpCodeSaveClickListener(RootActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String st = text.getText().toString();
        // commit() writes synchronously, so the code is stored before continueStartup runs.
        activity.preferences.edit().putString("op_code", st).commit();
        activity.continueStartup();
    }
}
