package com.rallera.voip;

import com.revesoft.itelmobiledialer.customview.OnPanelClosedListener;

final class DtmfPadOpenListener implements OnPanelClosedListener {

    final CallFrameGUIActivity activity;

    DtmfPadOpenListener(CallFrameGUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPanelClosed() {
        this.activity.handleImage.setImageResource(R.drawable.ic_callframe_dtmfpad_open);
    }
}
