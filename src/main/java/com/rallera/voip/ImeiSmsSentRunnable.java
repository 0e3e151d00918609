/*
 * Runnable that, when run, passes its stored SignupActivity to
 * SignupActivity.showSmsProgressDialog; the byte constructor argument is not used.
 */
package com.rallera.voip;

final class ImeiSmsSentRunnable implements Runnable {

    final SignupActivity activity;

    private ImeiSmsSentRunnable(SignupActivity activity) {
        this.activity = activity;
    }

    ImeiSmsSentRunnable(SignupActivity activity, byte ignored) {
        this(activity);
    }

    @Override
    public final void run() {
        SignupActivity.showSmsProgressDialog(this.activity);
    }
}
