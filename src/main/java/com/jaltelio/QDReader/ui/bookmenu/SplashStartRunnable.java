/*
 * Splash start task that runs the local book setup and then posts the splash, so the setup
 * completes before postSplash is called.
 */
package com.jaltelio.QDReader.ui.bookmenu;

final class SplashStartRunnable implements Runnable {

    final SplashActivity splashActivity;

    SplashStartRunnable(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void run() {

        SplashActivity.initLocalBook(splashActivity);
        splashActivity.postSplash();
    }

}
