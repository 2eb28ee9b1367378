package com.jaltelio.QDReader.ui.bookmenu;

/**
 * Sends the background notice, then signals the activity's handler with what 14.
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
        activity.backgroundNotifier.send();
        MainActivity.getHandler(activity).sendEmptyMessage(14);
    }
}
