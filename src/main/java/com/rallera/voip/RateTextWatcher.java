/*
 * Requests a rate on every edit of the number field. Non-empty text is sent as an in-app local
 * broadcast carrying the whole current text. Empty text clears the output at once and sends
 * nothing. Each change therefore triggers at most one broadcast.
 */
package com.rallera.voip;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;

final class RateTextWatcher implements TextWatcher {
    final RateActivity activity;

    RateTextWatcher(final RateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(final Editable s) {
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        if(s.length() == 0) {
            this.activity.outputView.setText("");
        } else {
            String str = s.toString();
            Intent intent = new Intent("com.rallera.voipguiintent");
            intent.putExtra("get_rate_duration", str);
            LocalBroadcastManager.getInstance(this.activity).sendBroadcast(intent);
        }
    }
}
