/*
 * The service-side IRemote implementation that binder calls are dispatched into. Every queue
 * operation takes the monitor of the RemoteService's shared taskQueue, which is the same lock
 * DownloadThread waits on. queueBookDownload appends a task and starts a worker thread when none
 * is alive; reload and deleteChapter mark tasks with status -1 and wake the worker. The remaining
 * queries read the queue or the service's pendingChapters map.
 */
package com.jaltelio.QDReader.service.remote;

import com.jaltelio.QDReader.stat.HttpUtil;
import com.jaltelio.QDReader.support.AccountSession;

import java.util.ArrayList;
import java.util.List;

final class RemoteServiceStub extends IRemote.Stub
{
  final RemoteService service;

  RemoteServiceStub(RemoteService service)
  {
    this.service = service;
  }

  @Override
  public final void sync()
  {
  }

  @Override
  public final void reload()
  {
    synchronized (this.service.taskQueue)
    {
      // Every task is marked -1 before the clear, so the task the worker has already taken, which
      // it still holds, carries the cancelled status.
      for (int i = 0; i < this.service.taskQueue.size(); i++)
        ((DownloadTask)this.service.taskQueue.get(i)).status = -1;
      this.service.taskQueue.clear();
      // notify wakes a waiting worker; with the queue now empty, the worker counts another idle
      // wait.
      this.service.taskQueue.notify();
    }
  }

  @Override
  public final boolean hasChapter(int bookId)
  {
    synchronized (this.service.taskQueue)
    {
      for (int i = 0; i < this.service.taskQueue.size(); i++)
      {
        if (((DownloadTask)this.service.taskQueue.get(i)).bookId == bookId)
          return true;
      }
      return false;
    }
  }

  @Override
  public final List getChapterItems()
  {
    synchronized (this.service.taskQueue)
    {
      // Returns a copy made under the lock, so the caller iterates a snapshot rather than the live
      // queue.
      return new ArrayList(this.service.taskQueue);
    }
  }

  @Override
  public final void deleteChapter(int bookId)
  {
    synchronized (this.service.taskQueue)
    {
      int waitingIndex = -1;
      for (int i = 0; i < this.service.taskQueue.size(); i++)
      {
        DownloadTask task = (DownloadTask)this.service.taskQueue.get(i);
        if (task.bookId == bookId)
        {
          // only a task that is still waiting is taken out of the queue
          if (task.status == 0)
            waitingIndex = i;
          // Every matching task gets -1 whether or not it has started; a running task stays in
          // place because the worker removes the head itself.
          task.status = -1;
        }
      }
      // Only the last waiting match is removed; because queueBookDownload never adds a second task
      // for the same book, at most one task matches.
      if (waitingIndex >= 0)
        this.service.taskQueue.remove(waitingIndex);
      this.service.taskQueue.notify();
    }
  }

  @Override
  public final void queueBookDownload(int bookId, String token, int totalCount)
  {
    if ((token != null) && (token.length() > 0))
      AccountSession.cookie = token;
    // A non-positive bookId or an unavailable network leaves the queue untouched, though the
    // cookie above may already have been updated.
    if ((bookId > 0) && (HttpUtil.isNetworkAvailable(this.service)))
    {
      synchronized (this.service.taskQueue)
      {
        boolean queued = false;
        // A book that is already queued is not added again; the worker is still started below if
        // it has died.
        for (int i = 0; i < this.service.taskQueue.size(); i++)
        {
          if (((DownloadTask)this.service.taskQueue.get(i)).bookId == bookId)
            queued = true;
        }
        if (!queued)
        {
          DownloadTask task = new DownloadTask();
          task.bookId = bookId;
          task.progress = 0;
          task.status = 0;
          task.totalCount = totalCount;
          task.statusText = "正在准备下载";
          this.service.taskQueue.addLast(task);
          this.service.taskQueue.notify();
          this.service.showNotification("正在下载书籍", "正在下载书籍", "目前有" + this.service.taskQueue.size() + "本书正在下载");
        }
      }
      // These fields are reset outside the lock, so a running worker's idle count starts again
      // from zero; a worker that has already exited is replaced.
      this.service.nowWorkCount = 0;
      this.service.stopped = false;
      if ((this.service.workerThread == null) || (!this.service.workerThread.isAlive()))
      {
        this.service.workerThread = new DownloadThread(this.service);
        this.service.workerThread.start();
      }
    }
  }

  @Override
  public final void saveChapterItems(int bookId, List items)
  {
    this.service.startBookDownload(bookId, items);
  }

  @Override
  public final boolean checkChapterState(int bookId, int chapterId)
  {
    // chapterId is boxed for the map lookup and bookId plays no part; a null map gives false.
    return (this.service.pendingChapters != null) && (this.service.pendingChapters.containsKey(chapterId));
  }
}
