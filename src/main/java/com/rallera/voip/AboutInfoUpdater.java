/*
 * Runnable that, when run, writes a stored character sequence into the About screen's info
 * TextView, looking the view up on each run.
 */
package com.rallera.voip;

import android.widget.TextView;

final class AboutInfoUpdater implements Runnable {
    final AboutActivity activity;
    private final CharSequence text;

    AboutInfoUpdater(final AboutActivity activity, final CharSequence charSequence) {
        this.activity = activity;
        this.text = charSequence;
    }

    @Override
    public final void run() {
        ((TextView) this.activity.findViewById(R.id.info)).setText(this.text);
    }
}
