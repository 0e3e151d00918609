/*
 * Resends the signup request every 2 seconds for 20 seconds until a PIN is marked received; at the
 * end it cancels the countdown and dismisses the signup progress dialog.
 */
package com.rallera.voip;

import android.os.CountDownTimer;

final class SignupCountdownTimer extends CountDownTimer {

    final SignupSubmitRunnable owner;

    SignupCountdownTimer(SignupSubmitRunnable owner) {
        super(20000L, 2000L);
        this.owner = owner;
    }

    @Override
    public final void onFinish() {
        SignupActivity.cancelCountdownTimer(this.owner.activity);
        SignupActivity.dismissSignupProgressDialog(this.owner.activity);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // pinReceived is checked on each tick, so once it is set later ticks send nothing, but the
        // timer still runs to its finish.
        if(!this.owner.activity.pinReceived) {
            SignupActivity.sendGuiExtra(this.owner.activity, "requesttype", "signup");
        }
    }
}
