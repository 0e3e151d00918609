package com.rallera.voip;

final class SignupRestartRunnable implements Runnable {

    final SignupRestartClickListener owner;

    SignupRestartRunnable(SignupRestartClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        SignupActivity.sendImeiSms(this.owner.activity);
    }
}
