/*
 * Receives the Bluetooth headset profile proxy, counts connected headsets and tells the call
 * engine to start or stop Bluetooth audio. onServiceConnected stores the proxy and the count on
 * the call activity, then sends start_bluetooth for exactly one device, otherwise stop_bluetooth
 * with the Bluetooth button unchecked; onServiceDisconnected clears the stored proxy.
 */
package com.rallera.voip;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.util.Log;
import android.widget.Toast;

import java.util.List;

final class HeadsetConnectedListener implements BluetoothProfile.ServiceListener {

    final CallFrameGUIActivity activity;

    HeadsetConnectedListener(CallFrameGUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(int profileId, BluetoothProfile proxy) {
        if(profileId == BluetoothProfile.HEADSET) {
            this.activity.bluetoothHeadset = (BluetoothHeadset)proxy;
            Log.d("Jdoe", "Enters");
            // The device list is read before the proxy is closed on the next line, since the list
            // is all that is used from it.
            List connectedDevices = this.activity.bluetoothHeadset.getConnectedDevices();
            this.activity.bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, this.activity.bluetoothHeadset);
            Log.d("Jdoe", "Connected headset count : " + connectedDevices.size());
            this.activity.connectedHeadsetCount = connectedDevices.size();
            // Only a count of exactly one starts Bluetooth; zero devices and two or more devices
            // both take the stop path.
            if(this.activity.connectedHeadsetCount == 1) {
                Toast.makeText(this.activity, "bluetooth on", Toast.LENGTH_LONG).show();
                this.activity.sendGuiEvent("from_call", "start_bluetooth");
            } else {
                Toast.makeText(this.activity, "No connected device", Toast.LENGTH_LONG).show();
                this.activity.sendGuiEvent("from_call", "stop_bluetooth");
                this.activity.bluetoothButton.setChecked(false);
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
