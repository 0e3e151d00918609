package com.rallera.voip;

import android.widget.CompoundButton;

final class RecordToggleListener implements CompoundButton.OnCheckedChangeListener {

    final CallFrameGUIActivity activity;

    RecordToggleListener(CallFrameGUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean boo) {
        CallFrameGUIActivity.toggleSound(this.activity, boo);
    }
}
