/*
 * Forwards the mute toggle's new checked state straight to CallFrameGUIActivity.setMute;
 * unchecking passes false.
 */
package com.rallera.voip;

import android.widget.CompoundButton;

final class MuteToggleListener implements CompoundButton.OnCheckedChangeListener {

    final CallFrameGUIActivity activity;

    MuteToggleListener(CallFrameGUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        CallFrameGUIActivity.setMute(this.activity, isChecked);
    }
}
