/*
 * Maps the terminal-voice gain slider to a gain one above its progress, so progress 0 gives gain 1
 * and progress 4 gives gain 5. The value goes to both the call activity and the shared SIPProvider
 * instance, then the labels are reset and the one for the new gain highlighted; fromUser is not
 * checked.
 */
package com.rallera.voip;

import android.widget.SeekBar;

import com.revesoft.itelmobiledialer.signalling.SIPProvider;

final class TerminalVoiceGainListener implements SeekBar.OnSeekBarChangeListener {

    final CallFrameGUIActivity activity;

    TerminalVoiceGainListener(CallFrameGUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.activity.inControlProgress = progress + 1;
        SIPProvider.getInstance().terVoiceGain = progress + 1;
        CallFrameGUIActivity.resetGainLabel(this.activity, seekBar);
        CallFrameGUIActivity.highlightGainLabel(this.activity, seekBar, progress + 1);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
