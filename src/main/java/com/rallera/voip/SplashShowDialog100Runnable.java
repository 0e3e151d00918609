package com.rallera.voip;

final class SplashShowDialog100Runnable implements Runnable {

    final SplashScreen screen;

    private SplashShowDialog100Runnable(SplashScreen screen) {
        this.screen = screen;
    }

    SplashShowDialog100Runnable(SplashScreen screen, byte ignored) {
        this(screen);
    }

    @Override
    public final void run() {
        this.screen.showDialog(100);
    }
}
