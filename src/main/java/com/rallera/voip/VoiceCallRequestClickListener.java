/*
 * Dialog button that sends a voicecall requesttype through SignupActivity.sendGuiExtra, the same
 * channel the signup and PIN timers use.
 */
package com.rallera.voip;

import android.content.DialogInterface;

final class VoiceCallRequestClickListener implements DialogInterface.OnClickListener {

    final SignupActivity activity;

    VoiceCallRequestClickListener(SignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        SignupActivity.sendGuiExtra(this.activity, "requesttype", "voicecall");
    }
}
