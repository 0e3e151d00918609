package com.rallera.voip;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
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
        if(profileId == 1) {
            this.activity.bluetoothHeadset = (BluetoothHeadset)proxy;
            Log.d("Jdoe", "Enters in is checked");
            List connectedDevices = this.activity.bluetoothHeadset.getConnectedDevices();
            this.activity.bluetoothAdapter.closeProfileProxy(1, this.activity.bluetoothHeadset);
            Log.d("Jdoe", new StringBuilder("Connected headset count : ").append(connectedDevices.size()).toString());
            this.activity.connectedHeadsetCount = connectedDevices.size();
            Log.d("Jdoe", new StringBuilder("Connected headset count var: ").append(this.activity.connectedHeadsetCount).toString());
            if(this.activity.connectedHeadsetCount == 1) {
                Toast.makeText(this.activity, this.activity.getString(R.string.bluetooth_on), 0).show();
                this.activity.sendGuiEvent("from_call", "start_bluetooth");
            } else {
                CallFrameGUIActivity.markBluetoothResumePending(this.activity);
                new Intent();
                Intent intent = new Intent();
                intent.setAction("android.settings.BLUETOOTH_SETTINGS");
                this.activity.startActivity(intent);
            }
        }

    }

    @Override
    public final void onServiceDisconnected(int profileId) {
        if(profileId == 1) {
            this.activity.bluetoothHeadset = null;
        }

    }
}
