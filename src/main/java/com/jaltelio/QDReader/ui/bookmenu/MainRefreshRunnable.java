package com.jaltelio.QDReader.ui.bookmenu;

/**
 * Wraps versionChecker.checkUpdate() so it runs on whichever thread or handler this is given to.
 */
final class MainRefreshRunnable implements Runnable
{
    final MainActivity activity;

    MainRefreshRunnable(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    public final void run()
    {
        activity.versionChecker.checkUpdate();
    }
}
