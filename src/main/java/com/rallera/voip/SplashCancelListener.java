/*
 * Cancelling the splash screen's dialog finishes the splash screen itself, ending startup there.
 */
package com.rallera.voip;

import android.content.DialogInterface;

final class SplashCancelListener implements DialogInterface.OnCancelListener {

    final SplashScreen screen;

    SplashCancelListener(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.screen.finish();
    }
}
