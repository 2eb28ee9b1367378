/*
 * Started service that downloads APK files named by intent, at most three at a time. onStart reads
 * url, packageName, appName, price and signature and ignores a package that is already queued.
 * Otherwise it records a DownloadTask2 with its own notification id, shows an ongoing notification
 * that opens CPAActivity, and submits a DownloadRunnable to the pool. downloadApk streams a
 * download to a temporary file, renames it and sends downloadHandler the package name with what 1
 * (progress), 2 (success) or 3 (failure). The static helpers give other classes the tasks list,
 * the notification manager and the completion broadcast.
 */
package com.jaltelio.QDReader.cpa;


import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.webkit.URLUtil;
import android.widget.RemoteViews;

import com.jaltelio.QDReader.stat.HttpUtil;
import com.jaltelio.QDReader.ui.bookmenu.BaseApplication;
import com.jaltelio.QDReader_C2851753.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;

public class CPAService extends Service
{

	
	/**
	 * notificationId starts at 100 and onStart increments it before use, so the first task gets
	 * 101. downloadHandler binds to the main looper because services are constructed on the main
	 * thread.
	 */
	public CPAService()
	{
		context = this;
		notificationId = 100;
        tasks = new ArrayList();
		downloadHandler = new DownloadHandler(this);
	}
	
	static Context getContext(CPAService service)
	{
		return service.context;
	}
	
    /**
     * Scans the whole list and keeps the last case-insensitive match, so at most one entry is
     * removed, and nothing happens when none matches. notify, called while holding the list's
     * monitor as Java requires, wakes one thread waiting on it, if any.
     */
    static void removeTask(CPAService service, String packageName)
    {
        synchronized(service.tasks)
        {
            int index = -1;
            for(int i = 0; i < service.tasks.size(); i++)
                if(((DownloadTask2)service.tasks.get(i)).packageName.equalsIgnoreCase(packageName))
                    index = i;

            if(index >= 0)
            {
                service.tasks.remove(index);
                service.tasks.notify();
            }
        }
    }
    
    public void onStart(Intent intent, int startId)
    {
    	super.onStart(intent,startId);
		// Intents are read only when present; a null intent starts nothing.
		if(intent != null){
			String url = intent.getStringExtra("url");  
			String packageName = intent.getStringExtra("packageName");
			String appName = intent.getStringExtra("appName");
			float price = intent.getFloatExtra("price", 0);
			String signature = intent.getStringExtra("signature");

			if(this.tasks == null)
				this.tasks = new ArrayList();

			String title;
			Notification notification;
			synchronized(this.tasks)
			{
				// The duplicate check is case-insensitive and skips entries without a package
				// name. A repeated request returns before any notification or download is created.
				// A null packageName extra matches nothing, so it still creates a task.
				for(int i = 0; i < this.tasks.size(); i++) 
				{
					DownloadTask2 task2 = (DownloadTask2)this.tasks.get(i);
					if(task2 == null || task2.packageName == null || !task2.packageName.equalsIgnoreCase(packageName))
						continue;
					return;
				}

				DownloadTask2 task = new DownloadTask2();
				task.appName = appName;
				task.packageName = packageName;
				task.price = price;
				task.signature = signature;
				task.url = url;
				// Each task takes the next id (101, 102, …), so the notifications don't replace
				// each other; notifyDownloadComplete cancels by this same id.
				this.notificationId++;
				task.notificationId = notificationId;
				title = "正在下载:" + task.appName;
				long when = System.currentTimeMillis();
				notification = new Notification(R.drawable.icon, title, when);
				notification.flags |= Notification.FLAG_ONGOING_EVENT;
				RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.download_notification_layout);
				contentView.setTextViewText(R.id.fileName, "正在下载:" + task.appName);
				notification.contentView = contentView;
				Intent i = new Intent(this,CPAActivity.class);
				// Request code 0 with FLAG_UPDATE_CURRENT makes every task share one
				// PendingIntent; tapping any of them opens CPAActivity.
				PendingIntent	contentIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
				notification.contentIntent = contentIntent;
				// notificationManager is set in onCreate, which the Service lifecycle runs before
				// onStart.
				this.getNotificationManager(this).notify(task.notificationId, notification);
				task.notification = notification;
				this.tasks.add(task);
				this.tasks.notify();
				DownloadRunnable runnable = new DownloadRunnable(this,task);
	            // The pool is built lazily and rebuilt after onDestroy shuts it down. With three
	            // threads, a fourth download waits in the queue.
	            if(executor == null || executor.isShutdown())
	                executor = Executors.newFixedThreadPool(3);
	            executor.submit(runnable);
			}
		}
    }
    
    /**
     * A URL that isn't http or https returns at once without sending any message, so such a task
     * gets neither a success nor a failure report.
     */
    static void downloadApk(CPAService service, String url, String packageName)
    {
        int progress = 0;
        if(URLUtil.isNetworkUrl(url))
        {
            try
            {
                HttpClient httpClient = HttpUtil.createHttpClient(service);
                HttpResponse httpResponse = httpClient.execute(HttpUtil.createGet(url, service, false));
                // Any status other than 200 is reported as failure (what 3) without reading the
                // body.
                if(httpResponse.getStatusLine().getStatusCode() != 200)
                {
                    Message msg0 = new Message();
                    msg0.what = 3;
                    msg0.obj = packageName;
                    service.downloadHandler.sendMessage(msg0);
                    return;
                }
                HttpEntity entity = httpResponse.getEntity();
                if(entity == null)
                {
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = packageName;
                    service.downloadHandler.sendMessage(msg);
                    return;
                }
                InputStream is = entity.getContent();
                if(is == null)
                    throw new RuntimeException("stream is null");
                long ll = entity.getContentLength();
                // A length of 0 becomes 1 so the percentage never divides by zero. An unknown
                // length of -1 makes j negative, so no progress messages go out before the final
                // success message.
                long total = ll != 0L ? ll : 1L;
                String downloadDir = service.application.getHelper().getDownloadDir();
                // Names are plain concatenation, so downloadDir needs a trailing separator.
                // Without one the files land beside the directory and the check below rejects
                // them.
                File file = new File((new StringBuilder(String.valueOf(downloadDir))).append(packageName).append(".apk.tmp").toString());
                File apkFile = new File((new StringBuilder(String.valueOf(downloadDir))).append(packageName).append(".apk").toString());
                // A package name with components such as "../" that resolves outside downloadDir
                // raises IOException. The catch below turns it into a failure message.
                if(!isInsideDir(downloadDir, file) || !isInsideDir(downloadDir, apkFile))
                    throw new IOException("invalid package name: " + packageName);
                String pathMessage = (new StringBuilder("下载路径:")).append(file.getAbsolutePath()).toString();
                FileOutputStream fos = new FileOutputStream(file);
                try
                {
                byte[] buff = new byte[102400];
                int sum = 0;
                while(true)
                {
                    int outCount = is.read(buff);
                    if(outCount <= 0)
                        break;
                    fos.write(buff, 0, outCount);
                    sum = outCount + sum;
                    // Example: with total 1,000,000 and 150,000 bytes read, j is 15. Since 0 + 10
                    // < 15, progress 15 is sent, and the next report needs j above 25.
                    int j = (int)((float)sum / (float)total * 100F);
                    // report progress only in steps of more than 10 percent, and always at 100
                    if(progress + 10 < j || j == 100)
                    {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.arg1 = j;
                        msg.obj = packageName;
                        service.downloadHandler.sendMessage(msg);
                        progress = j;
                    }
                }
                }
                finally
                {
                    try
                    {
                        fos.close();
                    }
                    finally
                    {
                        // The nested finally closes the input stream even if closing the file
                        // throws.
                        is.close();
                    }
                }
                // The .apk name appears only after the whole stream has been written, so an
                // interrupted download stays as .apk.tmp.
                file.renameTo(apkFile);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
                Message msg = new Message();
                msg.what = 3;
                msg.obj = packageName;
                service.downloadHandler.sendMessage(msg);
                String error = ex.toString();
                BaseApplication application = service.application;
                Date curDate = new Date(System.currentTimeMillis());
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                try
                {
                    String text = "\n" + curDate.toLocaleString() + error;
                    String fileName = (new StringBuilder(String.valueOf(formatter.format(curDate)))).append(".log").toString();
                    File logFile = new File((new StringBuilder(String.valueOf(application.getHelper().getLogDir()))).append(fileName).toString());
                    FileOutputStream fileOutputStream = new FileOutputStream(logFile, true);
                    fileOutputStream.write(text.getBytes());
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    return;
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    return;
                }
            }
            Message msg = new Message();
            msg.what = 2;
            msg.obj = packageName;
            service.downloadHandler.sendMessage(msg);
        }
    }

    private static boolean isInsideDir(String dir, File file) throws IOException
    {
        // Canonical paths resolve ".." and symlinks before comparing. The appended separator stops
        // a sibling such as /d/apk2/x from matching base /d/apk.
        String base = new File(String.valueOf(dir)).getCanonicalPath();
        if(!base.endsWith(File.separator))
            base = base + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    static NotificationManager getNotificationManager(CPAService service)
    {
        return service.notificationManager;
    }

	public IBinder onBind(Intent intent)
	{
		// Only started, never bound: binding returns no interface.
		return null;
	}

    /**
     * Returns the first case-insensitive match by package name, or null when none exists.
     */
    static DownloadTask2 findTask(CPAService service, String packageName)
    {
        for(int i = 0; i < service.tasks.size(); i++)
        {
            DownloadTask2 task = (DownloadTask2)service.tasks.get(i);
            if(task.packageName.equalsIgnoreCase(packageName))
                return task;
        }

        return null;
    }

    static void notifyDownloadComplete(CPAService service, DownloadTask2 task)
    {
        // This action matches the filter CPAActivity registers for its download receiver. The
        // task's fields travel as extras, and the ongoing notification is then cancelled by the
        // task's id.
        Intent importIntent = new Intent("com.jaltelio.QDReader.cpa.CPAService.downloadcomplete");
        importIntent.putExtra("url", task.url);
        importIntent.putExtra("packageName", task.packageName);
        importIntent.putExtra("appName", task.appName);
        importIntent.putExtra("price", task.price);
        importIntent.putExtra("signature", task.signature);
        service.sendBroadcast(importIntent);
        service.notificationManager.cancel(task.notificationId);
    }


	public void onCreate()
	{
		super.onCreate();
		application = (BaseApplication)this.getApplication();
        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

	}
	
	public void onDestroy()
	{
		try
		{
	        // shutdown lets submitted downloads finish but accepts no new ones; onStart builds a
	        // new pool if needed.
	        if(executor != null)
	            executor.shutdown();
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
		super.onDestroy();
	}
	

	private Context context;

    private NotificationManager notificationManager;
    /**
     * Holds DownloadTask2 entries and doubles as the monitor that onStart and removeTask lock.
     */
    private ArrayList tasks;
    private ExecutorService executor;
    private Handler downloadHandler;
    int notificationId;
    BaseApplication application;
	
}
