/*
 * Runs file downloads as background threads, one DownloadThread per onStart request, keyed by an
 * increasing id in a synchronized map shared by the threads, the command receiver and onDestroy.
 * onCreate registers CommandReceiver for the downloadcommand action so broadcasts can stop or
 * delete tasks, and onDestroy unregisters it. Each change to the task set sends a downloaditem
 * broadcast.
 */
package com.jaltelio.QDReader.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.jaltelio.QDReader.model.PageState;
import com.jaltelio.QDReader.ui.bookmenu.BaseApplication;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DownloadService extends Service
{

    /**
     * Maps an Integer task id to its DownloadThread; synchronized because each thread removes its
     * own entry from its worker thread while the main thread adds and cancels.
     */
    public Map downloadThreads;
    private BroadcastReceiver commandReceiver;
    /**
     * Only grows from 1, so ids never repeat within one service instance.
     */
    private int nextTaskId = 1;

    public DownloadService()
    {
        super();
        downloadThreads = Collections.synchronizedMap(new HashMap());
        commandReceiver = new CommandReceiver(this);
    }

    public static void restartAll() {}
    

    public static void startAll() {}   
    

    private void sendUpdateBroadcast()
    {
        Intent intent = new Intent("com.jaltelio.QDReader.service.downloaditem");        
        sendBroadcast(intent);
    }

    public final void deleteTask(int id)
    {
        // stopTask already broadcasts when the task existed, so deleting a live task sends two
        // broadcasts and an unknown id still sends one.
        stopTask(id);
        sendUpdateBroadcast();
    }

    public final void stopTask(int id)
    {
        if (downloadThreads.containsKey(id))
        {
            DownloadThread task = (DownloadThread)downloadThreads.get(id);
            // Only sets the flag; the thread runs until it next checks it, and its own later
            // remove then finds nothing.
            task.cancelled = true;
            downloadThreads.remove(id);             
            sendUpdateBroadcast();
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return new Binder();
    }



    @Override
    public void onCreate()
    {
        super.onCreate();

        IntentFilter filter = new IntentFilter("com.jaltelio.QDReader.service.downloadcommand");
        // From Android 13 a runtime receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            registerReceiver(commandReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            registerReceiver(commandReceiver, filter);
        }
    }


    @Override
    public void onDestroy()
    {
        // Cancels every thread before the receiver is unregistered, without waiting for them to
        // end.
        for (Object t : downloadThreads.values().toArray())
        {
            DownloadThread task = (DownloadThread)t;
            task.cancelled = true;
        }

        super.onDestroy();

        unregisterReceiver(commandReceiver);
    }


    @Override
    public void onRebind(Intent intent)
    {
        super.onRebind(intent);
    }


    @Override
    public void onStart(Intent intent, int startId)
    {
        super.onStart(intent, startId);

        // Only intents carrying a Url start a download; a null intent is skipped.
        if(intent != null && intent.hasExtra("Url"))
        {
            String url = intent.getStringExtra("Url");
            String name = intent.getStringExtra("Name");

            PageState pageState = new PageState();
            pageState.pageCount = 0;
            pageState.time = System.currentTimeMillis();
            pageState.version = 0;
            pageState.title = name;
            pageState.pageIndex = 0;
            pageState.content = url;
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            // Drops the first five digits of the clock, so 1700000123456 gives "00123456".
            String suffix = Long.toString(System.currentTimeMillis()).substring(5);
            BaseApplication app = (BaseApplication)this.getApplication();
            // The summary becomes the destination the thread saves to: prefix, then the clock
            // digits, then the file name.
            pageState.summary = app.getHelper().getPrefix() + suffix + fileName;            
            int id = nextTaskId++;
            DownloadThread task = new DownloadThread(this, pageState, id);
            // Put in the map before start() so the thread's own remove on completion cannot run
            // ahead of this put.
            downloadThreads.put(id, task);
            task.start();
            sendUpdateBroadcast();
        }      
    }


    @Override
    public boolean onUnbind(Intent intent)
    {
        return super.onUnbind(intent);
    }

   
}
