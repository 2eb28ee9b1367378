/*
 * A worker thread drains the service's shared download queue one book at a time. It waits on the
 * queue's monitor, which RemoteServiceStub notifies when tasks are added or cancelled. It takes
 * the head without removing it, so the task stays visible to hasChapter and getChapterItems while
 * it downloads. It runs a plain or batched download depending on a setting, then removes the head
 * and updates or cancels the notification. queueBookDownload resets the idle counter and starts a
 * new thread once this one has exited.
 */
package com.jaltelio.QDReader.service.remote;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Vibrator;

import com.jaltelio.QDReader.DataAccess.ContentHelper;

final class DownloadThread extends Thread
{
  final RemoteService service;

  DownloadThread(RemoteService service)
  {
    this.service = service;
  }

  @Override
  public final void run()
  {
    DownloadTask task = null;
    while (!this.service.stopped)
    {
      synchronized (this.service.taskQueue)
      {
        while (this.service.taskQueue.isEmpty())
        {
          if (this.service.stopped)
            return;
          // the thread ends after more than ten idle waits
          this.service.nowWorkCount = this.service.nowWorkCount + 1;
          if (this.service.nowWorkCount > 10)
            return;
          try
          {
            // wait releases the queue lock so the stub can add or cancel tasks; a notify or the
            // 3000 ms timeout ends each wait, and the loop then rechecks the queue.
            this.service.taskQueue.wait(3000L);
          }
          catch (InterruptedException e)
          {
            e.printStackTrace();
          }
        }
        if (!this.service.taskQueue.isEmpty())
          task = (DownloadTask)this.service.taskQueue.getFirst();
      }
      // Both settings are read again for every book, so a change applies from the next download
      // onward.
      String vibrateSetting = ContentHelper.lookup(this.service.getReaderDao(), "SettingDownloadVibrate", "0");
      String batchSetting = ContentHelper.lookup(this.service.getReaderDao(), "SettingDownloadVipContentMutil", "0");
      Vibrator vibrator = (Vibrator)this.service.getSystemService(Context.VIBRATOR_SERVICE);
      if (vibrateSetting.equalsIgnoreCase("1"))
        vibrator.vibrate(100L);
      System.currentTimeMillis();
      if (batchSetting.equalsIgnoreCase("1"))
        this.service.downloadBookWithBatches(task);
      else
        this.service.downloadBook(task);
      System.currentTimeMillis();
      if (vibrateSetting.equalsIgnoreCase("1"))
        vibrator.vibrate(100L);
      synchronized (this.service.taskQueue)
      {
        this.service.taskQueue.removeFirst();
        if (this.service.taskQueue.size() > 0)
          this.service.showNotification("正在下载书籍", "正在下载书籍", "目前有" + this.service.taskQueue.size() + "本书正在下载");
        else
          ((NotificationManager)this.service.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(0);
      }
      // The completion callback runs after the lock is released, so queue calls from other threads
      // are not held up by it.
      this.service.notifyComplete(task.bookId, task.bookName);
    }
  }
}
