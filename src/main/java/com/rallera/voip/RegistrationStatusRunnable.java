/*
 * When run, sets the background of the invite activity's registration status image to the drawable
 * resource id given at construction, looking the view up again on each run.
 */
package com.rallera.voip;

import android.widget.ImageView;

final class RegistrationStatusRunnable implements Runnable {
  final InviteFriendsActivity activity;
  private final int resourceId;

  RegistrationStatusRunnable(final InviteFriendsActivity activity,
      final int resourceId) {
    this.activity = activity;
    this.resourceId = resourceId;
  }

  @Override
  public final void run() {
    ((ImageView) activity.findViewById(R.id.registration_status))
        .setBackgroundResource(resourceId);
  }
}///class
