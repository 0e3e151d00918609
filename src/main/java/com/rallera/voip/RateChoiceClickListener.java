/*
 * When a list entry is chosen, puts that entry's phone number into the rate input with every
 * non-digit removed; for example, '+1 (555) 123' becomes '1555123'.
 */
package com.rallera.voip;

import android.content.DialogInterface;

final class RateChoiceClickListener implements DialogInterface.OnClickListener {
    final RateActivity activity;

    RateChoiceClickListener(final RateActivity rateActivity) {
        this.activity = rateActivity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        this.activity.inputView.setText(this.activity.phoneNumberList.get(which).replaceAll("\\D", ""));
    }
}
