/*
 * Deferred step that calls SignupActivity.sendImeiSms on the activity held by the click listener
 * that posted it.
 */
package com.rallera.voip;

final class ImeiSmsSendRunnable implements Runnable {

    final ImeiSmsSendClickListener owner;

    ImeiSmsSendRunnable(ImeiSmsSendClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        SignupActivity.sendImeiSms(this.owner.activity);
    }
}
