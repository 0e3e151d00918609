/*
 * Collects a new password behind a confirmation step. onSave shows a yes/no dialog whose yes
 * button runs PasswordSaveClickListener with this activity, which gives it the preferences and
 * field set in onCreate.
 */
package com.rallera.voip;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public class SettingsChangeActivity extends Activity {

    SharedPreferences preferences;
    EditText passwordField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_change);
        // The same MobileDialer preference file that ITelMobileDialerGUI reads first_launch from.
        preferences = getSharedPreferences("MobileDialer", MODE_PRIVATE);
        passwordField = (EditText) findViewById(R.id.new_password);
    }

    public void onSave(View v) {
        // onCreateDialog ignores the id, and Android builds a dialog once per id and then reuses
        // it.
        showDialog(1);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return new AlertDialog.Builder(this)
                .setTitle(R.string.change_password)
                .setMessage(R.string.change_password_confirm)
                .setPositiveButton(R.string.yes_button, new PasswordSaveClickListener(this))
                .setNegativeButton(R.string.no_button, null)
                .create();
    }
}
