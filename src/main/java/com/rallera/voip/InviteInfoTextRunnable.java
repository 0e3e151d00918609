/*
 * When run, sets the text of the invite activity's info view to the text given at construction,
 * looking the view up again on each run.
 */
package com.rallera.voip;

import android.widget.TextView;

final class InviteInfoTextRunnable implements Runnable {
  final InviteFriendsActivity activity;
  private final CharSequence text;

  InviteInfoTextRunnable(final InviteFriendsActivity activity,
      final CharSequence text) {
    this.activity = activity;
    this.text = text;
  }

  @Override
  public final void run() {
    ((TextView) activity.findViewById(R.id.info)).setText(text);
  }
}///class
