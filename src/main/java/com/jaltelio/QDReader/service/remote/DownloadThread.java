package com.jaltelio.QDReader.service.remote;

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
          RemoteService.setRunningTasks(this.service, RemoteService.getRunningTasks(this.service) + 1);
          if (RemoteService.getRunningTasks(this.service) > 10)
            return;
          try
          {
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
      String vibrateSetting = ContentHelper.lookup(this.service.getSettingsDao(), "SettingDownloadVibrate", "0");
      String batchSetting = ContentHelper.lookup(this.service.getSettingsDao(), "SettingDownloadVipContentMutil", "0");
      Vibrator vibrator = (Vibrator)this.service.getSystemService("vibrator");
      if (vibrateSetting.equalsIgnoreCase("1"))
        vibrator.vibrate(100L);
      System.currentTimeMillis();
      if (batchSetting.equalsIgnoreCase("1"))
        RemoteService.downloadBookWithBatches(this.service, task);
      else
        RemoteService.downloadBook(this.service, task);
      System.currentTimeMillis();
      if (vibrateSetting.equalsIgnoreCase("1"))
        vibrator.vibrate(100L);
      synchronized (this.service.taskQueue)
      {
        this.service.taskQueue.removeFirst();
        if (this.service.taskQueue.size() > 0)
          RemoteService.showDownloadNotification(this.service, "正在下载书籍", "正在下载书籍", "目前有" + this.service.taskQueue.size() + "本书正在下载");
        else
          RemoteService.getNotificationManager(this.service).cancel(0);
      }
      RemoteService.notifyBookComplete(this.service, task.bookId, task.bookName);
    }
  }
}
