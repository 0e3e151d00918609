/*
 * Runnable that shows the root activity's managed dialog with id 100 when run; the byte
 * constructor argument is ignored.
 */
package com.rallera.voip;

final class RootOperatorCodeDialogRunnable implements Runnable {

    final RootActivity activity;

    private RootOperatorCodeDialogRunnable(RootActivity activity) {
        this.activity = activity;
    }

    RootOperatorCodeDialogRunnable(RootActivity activity, byte ignored) {
        this(activity);
    }

    @Override
    public final void run() {
        this.activity.showDialog(100);
    }
}
