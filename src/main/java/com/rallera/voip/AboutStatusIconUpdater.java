/*
 * Runnable that sets the background drawable of the AboutActivity's registration_status image to
 * the resource id fixed at construction, looking the view up again on each run.
 */
package com.rallera.voip;

import android.widget.ImageView;

final class AboutStatusIconUpdater implements Runnable {

    final AboutActivity activity;

    private final int resourceId;

    AboutStatusIconUpdater(AboutActivity activity, int resourceId) {
        this.activity = activity;
        this.resourceId = resourceId;
    }

    @Override
    public final void run() {
        ((ImageView)activity.findViewById(R.id.registration_status)).setBackgroundResource(this.resourceId);
    }
}
