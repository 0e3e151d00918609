/*
 * Opens the system Wi-Fi settings and then refreshes the root activity's connection state;
 * startActivity returns at once, so the refresh runs before the user changes anything there.
 */
package com.rallera.voip;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class WifiSettingsClickListener implements DialogInterface.OnClickListener {

    final RootActivity activity;

    WifiSettingsClickListener(RootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        RootActivity.refreshConnectionState(this.activity);
    }
}
