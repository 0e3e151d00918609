package com.rallera.voip;

import android.widget.CompoundButton;

final class CallToggleListener implements CompoundButton.OnCheckedChangeListener {

    final CallFrameGUIActivity activity;

    CallToggleListener(CallFrameGUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        CallFrameGUIActivity.setSpeaker(this.activity, isChecked);
    }
}
