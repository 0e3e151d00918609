package com.rallera.voip;

final class RootShowDialog100Runnable implements Runnable {

    final RootActivity activity;

    private RootShowDialog100Runnable(RootActivity activity) {
        this.activity = activity;
    }

    RootShowDialog100Runnable(RootActivity activity, byte ignored) {
        this(activity);
    }

    @Override
    public final void run() {
        this.activity.showDialog(100);
    }
}
