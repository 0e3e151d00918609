/*
 * Runnable that sets the background of the registration status ImageView to a stored drawable
 * resource, looking the view up each time it runs.
 */
package com.rallera.voip;

import android.widget.ImageView;

final class RegistrationStatusUpdater implements Runnable {
    final RateActivity activity;
    private final int imageResId;

    RegistrationStatusUpdater(final RateActivity activity, final int imageResId) {
        this.activity = activity;
        this.imageResId = imageResId;
    }

    @Override
    public final void run() {
        ((ImageView) this.activity.findViewById(R.id.registration_status)).setBackgroundResource(this.imageResId);
    }
}
