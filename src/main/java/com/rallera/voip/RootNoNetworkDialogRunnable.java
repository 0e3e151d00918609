/*
 * Runnable that shows the root activity's managed dialog with id 12 when run; the byte constructor
 * argument is ignored.
 */
package com.rallera.voip;

final class RootNoNetworkDialogRunnable implements Runnable {

    final RootActivity activity;

    private RootNoNetworkDialogRunnable(RootActivity activity) {
        this.activity = activity;
    }

    RootNoNetworkDialogRunnable(RootActivity activity, byte ignored) {
        this(activity);
    }

    @Override
    public final void run() {
        this.activity.showDialog(12);
    }
}
