/*
 * Click listener that opens SettingsChangeActivity, using the Options screen it was built with as
 * the intent's context.
 */
package com.rallera.voip;

import android.content.Intent;
import android.view.View;

final class ChangePasswordClickListener implements View.OnClickListener {
    final Options activity;

    ChangePasswordClickListener(final Options activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.startActivity(new Intent(this.activity, SettingsChangeActivity.class));
    }
}
