package com.jaltelio.QDReader.ui.bookmenu;

import com.jaltelio.QDReader.stat.AppUpdater;

/**
 * Runs checkUpdate on whichever thread starts it. Results go to the callback set on the
 * AppUpdater beforehand.
 */
final class UpdateCheckRunnable
    implements Runnable
{

    UpdateCheckRunnable(PreferenceClickListener preferenceclicklistener, AppUpdater pluginhelper)
    {
        owner = preferenceclicklistener;
        checker = pluginhelper;
    }

    @Override
    public final void run()
    {
        checker.checkUpdate();
    }

    private final PreferenceClickListener owner;
    private final AppUpdater checker;
}
