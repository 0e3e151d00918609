package com.rallera.voip;

final class RootShowDialog12Runnable implements Runnable {

    final RootActivity activity;

    private RootShowDialog12Runnable(RootActivity activity) {
        this.activity = activity;
    }

    RootShowDialog12Runnable(RootActivity activity, byte ignored) {
        this(activity);
    }

    @Override
    public final void run() {
        this.activity.showDialog(12);
    }
}
