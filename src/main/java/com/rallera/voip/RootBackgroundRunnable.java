/*
 * Runnable that sets the root status icon's background to the drawable id fixed at construction,
 * applied whenever it is run.
 */
package com.rallera.voip;

final class RootBackgroundRunnable implements Runnable {

    final RootActivity activity;

    private final int resId;

    RootBackgroundRunnable(RootActivity activity, int resId) {
        this.activity = activity;
        this.resId = resId;
    }

    @Override
    public final void run() {
        this.activity.statusIcon.setBackgroundResource(this.resId);
    }
}
