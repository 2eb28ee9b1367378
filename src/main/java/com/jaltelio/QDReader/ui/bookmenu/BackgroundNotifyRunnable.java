package com.jaltelio.QDReader.ui.bookmenu;

/**
 * Fetches the cloud config (Conf.json), then signals the activity's handler with what 14.
 */
final class BackgroundNotifyRunnable implements Runnable
{
    final MainActivity activity;

    BackgroundNotifyRunnable(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    public final void run()
    {
        activity.adRequestManager.fetchConfig();
        MainActivity.getHandler(activity).sendEmptyMessage(14);
    }
}
