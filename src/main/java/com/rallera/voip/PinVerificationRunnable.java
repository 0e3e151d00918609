/*
 * Starts PIN verification: cancels any running countdown, installs a new PinVerificationTimer and
 * sends one pinverification request at once. The byte constructor argument is not read.
 */
package com.rallera.voip;

final class PinVerificationRunnable implements Runnable {

    final SignupActivity activity;

    private PinVerificationRunnable(SignupActivity activity) {
        this.activity = activity;
    }

    PinVerificationRunnable(SignupActivity activity, byte ignored) {
        this(activity);
    }

    @Override
    public final void run() {
        // Cancelling comes first because the field is overwritten next, and a timer left running
        // would keep ticking.
        SignupActivity.cancelCountdownTimer(this.activity);
        this.activity.countdownTimer = new PinVerificationTimer(this);
        this.activity.countdownTimer.start();
        SignupActivity.sendGuiExtra(this.activity, "requesttype", "pinverification");
    }
}
