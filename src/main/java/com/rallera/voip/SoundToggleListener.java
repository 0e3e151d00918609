/*
 * Passes the sound toggle's checked state directly to CallFrameGUIActivity.toggleSound; the
 * listener keeps no state of its own.
 */
package com.rallera.voip;

import android.widget.CompoundButton;

final class SoundToggleListener implements CompoundButton.OnCheckedChangeListener {

    final CallFrameGUIActivity activity;

    SoundToggleListener(CallFrameGUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        CallFrameGUIActivity.toggleSound(this.activity, isChecked);
    }
}
