/*
 * Saves the password field under password, then reports RESULT_OK and closes the settings screen.
 * commit() completes before finish(), so the password is stored by the time the result is
 * delivered.
 */
package com.rallera.voip;

import android.app.Activity;
import android.content.DialogInterface;

final class PasswordSaveClickListener implements DialogInterface.OnClickListener {

    final SettingsChangeActivity activity;

    PasswordSaveClickListener(SettingsChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.activity.preferences.edit().putString("password", this.activity.passwordField.getText().toString()).commit();
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
