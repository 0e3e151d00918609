/*
 * Receiver for the rate screen. For the dialpad action it shows the returned rate text, and for
 * any action it applies a balance update or a registration state found in the extras. An
 * 'undefined' rate, in any case, is shown as 'Rate Not Available'. The rate is written only while
 * the input box is non-empty, so a reply that arrives after the box is cleared does not refill the
 * output.
 */
package com.rallera.voip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class RateDurationReceiver extends BroadcastReceiver {
    final RateActivity activity;

    RateDurationReceiver(final RateActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        String rate;
        if("com.revesoft.dialer.dialpad_intent_filter".equals(intent.getAction())) {
            rate = intent.getStringExtra("rate_duration");
            if(rate != null) {
                if(rate.equalsIgnoreCase("undefined")) {
                    rate = "Rate Not Available";
                }
                if(this.activity.inputView.getText().length() > 0) {
                    this.activity.outputView.setText(rate);
                }
            }
        }
        Bundle bundle = intent.getExtras();
        // A balance key takes precedence; the registration flag is applied only when no balance
        // key is present.
        if(bundle != null) {
            if(bundle.containsKey("com.revesoft.itelmobiledialer.message.update_balance")) {
                String balance = bundle.getString("com.revesoft.itelmobiledialer.message.update_balance");
                this.activity.setOutputText(balance);
            } else if(bundle.containsKey("com.revesoft.itelmobiledialer.message.update_registration_image")) {
                boolean registered = bundle.getBoolean("com.revesoft.itelmobiledialer.message.update_registration_image");
                this.activity.setActiveIcon(registered);
            }
        }
    }
}
