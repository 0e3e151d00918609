/*
 * Turns local broadcasts into steps of the splash screen. "exit" finishes it, "get_operator" asks
 * for the operator, "signup" opens sign-up, and "registered" posts the screen's launch runnable to
 * its handler.
 */
package com.rallera.voip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class SplashBroadcastReceiver extends BroadcastReceiver {
    final SplashScreen screen;

    SplashBroadcastReceiver(final SplashScreen screen) {
        super();
        this.screen = screen;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        Bundle bundle = intent.getExtras();
        // The keys are checked in order and only the first one present acts. A broadcast without
        // extras is ignored.
        if(bundle != null) {
            if(bundle.containsKey("exit")) {
                this.screen.finish();
            } else if(bundle.containsKey("get_operator")) {
                this.screen.requestOperator();
            } else if(bundle.containsKey("signup")) {
                this.screen.startActivity(new Intent(this.screen, SignupActivity.class));
            } else if(bundle.containsKey("registered") && !this.screen.isFinishing()) {
                this.screen.handler.post(this.screen.rootLaunchRunnable);
            }
        }
    }
}
