/*
 * Runnable that sets the root activity's status text to the text captured at construction when
 * run.
 */
package com.rallera.voip;

final class RootTextRunnable implements Runnable {

    final RootActivity activity;

    private final CharSequence text;

    RootTextRunnable(RootActivity activity, CharSequence text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        this.activity.statusText.setText(this.text);
    }
}
