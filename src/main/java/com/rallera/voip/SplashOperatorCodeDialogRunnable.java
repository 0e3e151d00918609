/*
 * Runnable that shows the splash screen's managed dialog with id 100 when run; the byte
 * constructor argument is ignored.
 */
package com.rallera.voip;

final class SplashOperatorCodeDialogRunnable implements Runnable {

    final SplashScreen screen;

    private SplashOperatorCodeDialogRunnable(SplashScreen screen) {
        this.screen = screen;
    }

    SplashOperatorCodeDialogRunnable(SplashScreen screen, byte ignored) {
        this(screen);
    }

    @Override
    public final void run() {
        this.screen.showDialog(100);
    }
}
