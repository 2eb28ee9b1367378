package com.jaltelio.QDReader.ui.bookmenu;

import com.jaltelio.QDReader.network.PluginHelper;

/**
 * Runs checkVersion on whichever thread starts it. Results go to the callback set on the
 * PluginHelper beforehand.
 */
final class UpdateCheckRunnable
    implements Runnable
{

    UpdateCheckRunnable(PreferenceClickListener preferenceclicklistener, PluginHelper pluginhelper)
    {
        owner = preferenceclicklistener;
        checker = pluginhelper;
    }

    @Override
    public final void run()
    {
        checker.checkVersion();
    }

    private final PreferenceClickListener owner;
    private final PluginHelper checker;
}
