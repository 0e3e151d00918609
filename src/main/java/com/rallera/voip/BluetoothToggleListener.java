/*
 * Forwards each check change of a compound button to the call screen's bluetooth toggle, passing
 * the new checked state on unchanged.
 */
package com.rallera.voip;

import android.widget.CompoundButton;

final class BluetoothToggleListener implements CompoundButton.OnCheckedChangeListener {

    final CallFrameGUIActivity activity;

    BluetoothToggleListener(CallFrameGUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean bluetoothOn) {
        this.activity.toggleBluetooth(bluetoothOn);
    }
}
