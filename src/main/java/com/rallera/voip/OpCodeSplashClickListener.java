/*
 * Splash screen version of the operator code save: stores the typed code as op_code and then
 * requests a SIP provider restart.
 */
package com.rallera.voip;

import android.content.DialogInterface;
import android.widget.EditText;

final class OpCodeSplashClickListener implements DialogInterface.OnClickListener {

    final SplashScreen screen;

    private final EditText text;

    OpCodeSplashClickListener(SplashScreen screen, EditText text) {
        this.screen = screen;
        this.text = text;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String st = this.text.getText().toString();
        // commit() finishes the write first, so the value is already stored when the restart is
        // requested.
        this.screen.preferences.edit().putString("op_code", st).commit();
        this.screen.sendRestartSipProvider();
    }
}
