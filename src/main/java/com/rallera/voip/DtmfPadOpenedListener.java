/*
 * When the DTMF pad panel opens, swaps the handle image to the close icon, so the handle shows
 * that icon while the pad is open.
 */
package com.rallera.voip;

import com.revesoft.itelmobiledialer.customview.OnPanelOpenedListener;

final class DtmfPadOpenedListener implements OnPanelOpenedListener {

    final CallFrameGUIActivity activity;

    DtmfPadOpenedListener(CallFrameGUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPanelOpened() {
        this.activity.handleImage.setImageResource(R.drawable.ic_callframe_dtmfpad_close);
    }
}
