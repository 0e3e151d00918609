/*
 * Saves the entered number and starts signup: the progress dialog is shown and a
 * SignupCountdownTimer is installed and started.
 */
package com.rallera.voip;

final class SignupSubmitRunnable implements Runnable {

    final SignupActivity activity;

    private SignupSubmitRunnable(SignupActivity activity) {
        this.activity = activity;
    }

    SignupSubmitRunnable(SignupActivity activity, byte ignored) {
        this(activity);
    }

    @Override
    public final void run() {
        // Every non-digit is stripped, so "+1 (555) 010-2000" is stored as 15550102000 under both
        // username and phone, committed before the countdown starts.
        this.activity.preferences.edit().putString("username", this.activity.phoneNumber.replaceAll("\\D", "")).putString("phone", this.activity.phoneNumber.replaceAll("\\D", "")).commit();
        SignupActivity.showSignupProgressDialog(this.activity);
        this.activity.countdownTimer = new SignupCountdownTimer(this);
        this.activity.countdownTimer.start();
    }
}
