/*
 * Each time its Timer fires it, hands the BookUpdateNotifier it was built with to the static
 * pollUpdates.
 */
package com.jaltelio.QDReader.service.remote;

import java.util.TimerTask;

final class RemoteHeartbeatTask extends TimerTask
{
    final BookUpdateNotifier watchdog;


    RemoteHeartbeatTask(BookUpdateNotifier watchdog)
    {
        super();
        this.watchdog = watchdog;
    }

    @Override
    public final void run()
    {
        BookUpdateNotifier.pollUpdates(watchdog);
    }


}
