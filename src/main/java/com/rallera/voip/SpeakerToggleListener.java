/*
 * Passes the speaker toggle's checked state directly to CallFrameGUIActivity.setSpeaker, the same
 * method the call status receiver calls with speakerOn.
 */
package com.rallera.voip;

import android.widget.CompoundButton;

final class SpeakerToggleListener implements CompoundButton.OnCheckedChangeListener {

    final CallFrameGUIActivity activity;

    SpeakerToggleListener(CallFrameGUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        CallFrameGUIActivity.setSpeaker(this.activity, isChecked);
    }
}
