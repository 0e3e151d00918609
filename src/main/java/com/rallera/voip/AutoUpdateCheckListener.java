/*
 * Writes the check_update_automatically preference whenever the bound checkbox changes, storing
 * the negation of the checked state: checking the box writes false and clearing it writes true.
 */
package com.rallera.voip;

import android.widget.CompoundButton;

final class AutoUpdateCheckListener implements CompoundButton.OnCheckedChangeListener {

    final RootActivity activity;

    AutoUpdateCheckListener(RootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // apply() saves asynchronously, so this returns before the value reaches disk.
        this.activity.preferences.edit().putBoolean("check_update_automatically", !isChecked).apply();
    }
}
