/*
 * Runnable that writes a stored character sequence into the rate screen's info TextView, looking
 * the view up each time it runs.
 */
package com.rallera.voip;

import android.widget.TextView;

final class RateInfoUpdater implements Runnable {
    final RateActivity activity;
    private final CharSequence text;

    RateInfoUpdater(final RateActivity activity, final CharSequence charSequence) {
        this.activity = activity;
        this.text = charSequence;
    }

    @Override
    public final void run() {
        ((TextView) this.activity.findViewById(R.id.info)).setText(this.text);
    }
}
