/*
 * Re-sends the pinverification request every 2 seconds for 8 seconds. If signup has not succeeded
 * when time runs out, it shows the invalid-password toast, cancels the countdown and dismisses the
 * SMS progress dialog.
 */
package com.rallera.voip;

import android.os.CountDownTimer;
import android.widget.Toast;

final class PinVerificationTimer extends CountDownTimer {

    final PinVerificationRunnable owner;

    PinVerificationTimer(PinVerificationRunnable owner) {
        super(8000L, 2000L);
        this.owner = owner;
    }

    @Override
    public final void onFinish() {
        // signupSucceeded is set to true by the success broadcast in SmsSignupReceiver, which
        // skips this failure path.
        if(!this.owner.activity.signupSucceeded) {
            Toast.makeText(this.owner.activity, R.string.invalid_password, Toast.LENGTH_LONG).show();
            SignupActivity.cancelCountdownTimer(this.owner.activity);
            SignupActivity.dismissSmsProgressDialog(this.owner.activity);
            this.owner.activity.signupSucceeded = false;
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        SignupActivity.sendGuiExtra(this.owner.activity, "requesttype", "pinverification");
    }
}
