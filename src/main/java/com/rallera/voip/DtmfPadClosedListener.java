/*
 * When the DTMF pad panel closes, swaps the handle image to the open icon, so the handle shows
 * that icon while the pad is closed.
 */
package com.rallera.voip;

import com.revesoft.itelmobiledialer.customview.OnPanelClosedListener;

final class DtmfPadClosedListener implements OnPanelClosedListener {

    final CallFrameGUIActivity activity;

    DtmfPadClosedListener(CallFrameGUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPanelClosed() {
        this.activity.handleImage.setImageResource(R.drawable.ic_callframe_dtmfpad_open);
    }
}
