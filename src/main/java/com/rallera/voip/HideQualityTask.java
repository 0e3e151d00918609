/*
 * Runnable that finishes the CallFrameGUIActivity it holds when run; the byte constructor argument
 * is not read.
 */
package com.rallera.voip;

final class HideQualityTask implements Runnable {

    final CallFrameGUIActivity activity;

    private HideQualityTask(CallFrameGUIActivity activity) {
        this.activity = activity;
    }

    HideQualityTask(CallFrameGUIActivity activity, byte ignored) {
        this(activity);
    }

    @Override
    public final void run() {
        this.activity.finish();
    }
}
