/*
 * Counts connected headsets through the Bluetooth headset profile proxy and stores the proxy and
 * count on the call activity. Exactly one connected headset sends start_bluetooth with a short
 * toast, while any other count sends the user to the system Bluetooth settings instead.
 * onServiceDisconnected clears the stored proxy.
 */
package com.rallera.voip;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import java.util.List;

final class HeadsetSettingsServiceListener implements BluetoothProfile.ServiceListener {

    final CallFrameGUIActivity activity;

    HeadsetSettingsServiceListener(CallFrameGUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(int profileId, BluetoothProfile proxy) {
        if(profileId == BluetoothProfile.HEADSET) {
            this.activity.bluetoothHeadset = (BluetoothHeadset)proxy;
            Log.d("Jdoe", "Enters in is checked");
            // Devices are read before the proxy is closed, after which only the stored count is
            // used.
            List connectedDevices = this.activity.bluetoothHeadset.getConnectedDevices();
            this.activity.bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, this.activity.bluetoothHeadset);
            Log.d("Jdoe", "Connected headset count : " + connectedDevices.size());
            this.activity.connectedHeadsetCount = connectedDevices.size();
            Log.d("Jdoe", "Connected headset count var: " + this.activity.connectedHeadsetCount);
            if(this.activity.connectedHeadsetCount == 1) {
                Toast.makeText(this.activity, this.activity.getString(R.string.bluetooth_on), Toast.LENGTH_SHORT).show();
                this.activity.sendGuiEvent("from_call", "start_bluetooth");
            } else {
                // The activity is marked before leaving for the settings screen; nothing is sent
                // to the call engine in this branch.
                CallFrameGUIActivity.markBluetoothResumePending(this.activity);
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
                this.activity.startActivity(intent);
            }
        }

    }

    @Override
    public final void onServiceDisconnected(int profileId) {
        if(profileId == BluetoothProfile.HEADSET) {
            this.activity.bluetoothHeadset = null;
        }

    }
}
