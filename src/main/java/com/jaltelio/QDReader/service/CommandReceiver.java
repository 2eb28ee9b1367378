/*
 * Turns command broadcasts into calls on the owning DownloadService: stop and delete act on the
 * task named by the Id extra, while start and restart call static service methods. Matching
 * ignores case; a missing or unknown command does nothing.
 */
package com.jaltelio.QDReader.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CommandReceiver extends BroadcastReceiver
{

    final DownloadService service;

    CommandReceiver(DownloadService service)
    {
        super();
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String command = intent.getStringExtra("command");
        // Id defaults to 0 when absent; task ids start at 1, so 0 matches no task and stop or
        // delete then do nothing.
        int id = intent.getIntExtra("Id", 0);
        if (command == null)
        {
            return;
        }
        if (command.equalsIgnoreCase("start"))
        {
            DownloadService.startAll();
        }
        else if (command.equalsIgnoreCase("stop"))
        {
            service.stopTask(id);
        }
        else if (command.equalsIgnoreCase("delete"))
        {
            service.deleteTask(id);
        }
        else if (command.equalsIgnoreCase("restart"))
        {
            DownloadService.restartAll();
        }
    }

}
