/*
 * Leaves the splash screen: starts RootActivity with no transition animation, then finishes the
 * splash so the back key does not return to it.
 */
package com.rallera.voip;

import android.content.Intent;

final class RootLaunchRunnable implements Runnable {

    final SplashScreen screen;

    private RootLaunchRunnable(SplashScreen screen) {
        this.screen = screen;
    }

    RootLaunchRunnable(SplashScreen screen, byte ignored) {
        this(screen);
    }

    @Override
    public final void run() {
        Intent i = new Intent(this.screen, RootActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        this.screen.startActivity(i);
        this.screen.finish();
    }
}
