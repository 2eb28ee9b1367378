/*
 * Runs book opening, chapter download and update work for a reading activity. Each starter method
 * shows a progress dialog, then runs a Runnable on a new thread. Workers report back by posting
 * messages to the ChapterDownloadHandler built in the constructor. Chapter queries and saves go
 * through the IRemote binder, which RemoteServiceConnection sets after bindRemoteService and
 * clears on disconnect. Each remote call checks for null first: reads then return null or false,
 * and the save does nothing. Call release when done, because it waits for the workers before it
 * unbinds and drops the binder.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.RemoteException;
import android.widget.Toast;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.model.BookCaseHelper;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.VolumeRecord;
import com.jaltelio.QDReader.stat.HttpUtil;
import com.jaltelio.QDReader.service.remote.IRemote;
import com.jaltelio.QDReader.service.remote.RemoteService;
import com.jaltelio.QDReader.support.DialogHelper2;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader.ui.bookmenu.BaseApplication;
import com.jaltelio.QDReader.ui.bookmenu.DownloadChapterActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs book opening, chapter download and sync work for one activity on background threads, and
 * calls RemoteService through the IRemote binder. The download and open tasks share taskThread,
 * and batch updates use batchUpdateThread.
 */
public final class BookDownloadHelper
{
  BaseActivity activity;

  BaseApplication app;

  /**
   * Chooses which dialog showDialog builds: true gives the recharge prompt, false gives the
   * generic confirm dialog.
   */
  boolean chargeRequired = false;

  /**
   * Receives the messages that worker threads post, such as ChapterDownloadTask's results.
   */
  private Handler handler;

  PageChangeListener pageListener;

  boolean pending;

  /**
   * All starter methods share this field, and each new task replaces the reference, so
   * openDownloadChapter dismisses only the most recent dialog.
   */
  ProgressDialog progressDialog;

  /**
   * Null until RemoteServiceConnection receives the binder, and null again after a disconnect or
   * release.
   */
  public IRemote remote;

  Thread taskThread;
  Thread batchUpdateThread;
  Thread t3;
  public ServiceConnection serviceConnection;

  /**
   * Set as soon as bindService is called, so release knows it has to unbind.
   */
  private boolean bound;

  public ToastHelper toast;

  private static void dismissIfShowing(Dialog paramDialog)
  {
    if ((paramDialog != null) && (paramDialog.isShowing()))
    {
      DialogHelper2.dismissDialog(paramDialog);
    }
  }

  /**
   * Exposes the private handler so that worker Runnables in this package can post their results.
   */
  static Handler getHandler(BookDownloadHelper paramBookDownloadHelper)
  {
    return paramBookDownloadHelper.handler;
  }

  static void dismissDialog(Dialog paramDialog)
  {
    dismissIfShowing(paramDialog);
  }

  /**
   * Closes the current progress dialog and starts DownloadChapterActivity for the book; request
   * code 4 returns its result to the activity's onActivityResult.
   */
  static void openDownloadChapter(BookDownloadHelper paramBookDownloadHelper, int paramInt)
  {
    dismissIfShowing(paramBookDownloadHelper.progressDialog);
    Intent localIntent = new Intent();
    localIntent.putExtra("QDBookId", paramInt);
    localIntent.setClass(paramBookDownloadHelper.activity, DownloadChapterActivity.class);
    paramBookDownloadHelper.activity.startActivityForResult(localIntent, 4);
  }

  /**
   * Blocks the calling thread until the given thread ends. An interrupt is only printed, so the
   * caller carries on as if the thread had finished.
   */
  private static void joinThread(Thread paramThread)
  {
    if ((paramThread != null) && (paramThread.isAlive()))
    {
      try
      {
        paramThread.join();
      }
      catch (InterruptedException localInterruptedException)
      {
        localInterruptedException.printStackTrace();
      }
    }
  }

  public BookDownloadHelper(BaseActivity paramBaseActivity)
  {
    this.pending = false;
    this.handler = new ChapterDownloadHandler(this);
    this.serviceConnection = new RemoteServiceConnection(this);
    this.activity = paramBaseActivity;
    this.app = ((BaseApplication)paramBaseActivity.getApplication());
    this.toast = new ToastHelper();
  }

  public BookDownloadHelper(BaseActivity paramBaseActivity, PageChangeListener paramPageChangeListener)
  {
    this.pending = false;
    this.handler = new ChapterDownloadHandler(this);
    this.serviceConnection = new RemoteServiceConnection(this);
    this.activity = paramBaseActivity;
    this.app = ((BaseApplication)paramBaseActivity.getApplication());
    this.toast = new ToastHelper();
    this.pageListener = paramPageChangeListener;
  }

  /**
   * Returns the chapter list held by the remote service, or null when unbound or when the remote
   * call fails.
   */
  public final List getChapterItems()
  {
    if (this.remote != null)
    {
      try
      {
        return this.remote.getChapterItems();
      }
      catch (RemoteException localRemoteException)
      {
        localRemoteException.printStackTrace();
      }
    }
    return null;
  }

  /**
   * Refreshes the chapter names of one volume and maps the outcome. A sync result of 0 stamps
   * updateTime with the current time, stores it and returns 0. A result of -1 returns -1000002,
   * and any other value returns -2. The syncing flag is set around the call so canSyncVolume
   * refuses a second sync meanwhile.
   */
  public final int syncVolume(VolumeRecord paramVolumeRecord)
  {
    int i = 0;
    this.activity.app.syncing = true;
    int j = BookCaseHelper.syncChapterNames(paramVolumeRecord.volumeId, this.activity.app, this.activity.getDataAccess(), paramVolumeRecord.updateTime);
    this.activity.app.syncing = false;
    if (j == 0)
    {
      paramVolumeRecord.updateTime = System.currentTimeMillis();
      // For example, volume 7 is stored under the key SettingAutoSyncBookCaseLastTime7, with the
      // millisecond timestamp as text.
      ContentHelper.store(this.activity.getDataAccess(), "SettingAutoSyncBookCaseLastTime" + paramVolumeRecord.volumeId, String.valueOf(paramVolumeRecord.updateTime));
      return i;
    }
    if (j == -1)
      return -1000002;
    return -2;
  }

  // Waits for the worker threads to finish, then unbinds the remote service.
  public final void release()
  {
    joinThread(this.taskThread);
    joinThread(this.t3);
    joinThread(this.batchUpdateThread);
    // Unbinds whenever bindService was called, whether or not a binder was delivered.
    if (this.bound)
    {
      this.activity.unbindService(this.serviceConnection);
      this.bound = false;
    }
    this.remote = null;
  }

  /**
   * Shows a spinner that cannot be cancelled, then runs ChapterDownloadTask on taskThread for the
   * given book and chapters.
   */
  public final void prepareDownload(int paramInt, ArrayList paramArrayList)
  {
    this.progressDialog = ProgressDialog.show(this.activity, null, "正在准备,请稍候...\n" + this.activity.getRandomQuote(), true, false);
    this.progressDialog.show();
    this.taskThread = new Thread(new ChapterDownloadTask(this, paramInt, paramArrayList));
    this.taskThread.start();
  }

  /**
   * True while the remote service holds a download task for this book. Returns false when
   * unbound or when the call fails.
   */
  public final boolean isDownloading(int paramInt)
  {
    try
    {
      if ((this.remote != null) && (this.remote.hasChapter(paramInt)))
        return true;
    }
    catch (RemoteException localRemoteException)
    {
      localRemoteException.printStackTrace();
    }
    return false;
  }

  public final boolean checkChapterState(int paramInt1, int paramInt2)
  {
    if (this.remote != null)
      try
      {
        return this.remote.checkChapterState(paramInt1, paramInt2);
      }
      catch (RemoteException localRemoteException)
      {
        localRemoteException.printStackTrace();
      }
    return false;
  }

  /**
   * startService comes first, so the service keeps running on its own after the activity unbinds.
   * Binding is skipped when a binder is already held.
   */
  public final void bindRemoteService()
  {
    Intent localIntent = new Intent(this.activity, RemoteService.class);
    String startMessage = "准备启动service:" + this.app.getContentUri();
    this.activity.startService(localIntent);
    if (this.remote == null)
    {
      String bindMessage = "准备绑定service:" + this.app.getContentUri();
      this.activity.bindService(localIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);
      this.bound = true;
    }
  }

  public final void downloadBookChapters(int paramInt)
  {
    // Skipped while the activity is finishing or a taskThread task is still alive, so two such
    // tasks never overwrite each other's progress dialog.
    if ((this.activity != null) && (!this.activity.isFinishing()) && ((this.taskThread == null) || (!this.taskThread.isAlive())))
    {
      // The back key can close this dialog, but no cancel listener is set, so the worker thread
      // keeps running.
      this.progressDialog = new ProgressDialog(this.activity);
      this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
      this.progressDialog.setTitle("下载书籍");
      this.progressDialog.setMessage("正在下载章节列表，请稍候..." + '\n' + this.activity.getRandomQuote());
      this.progressDialog.setCancelable(true);
      this.progressDialog.show();
      this.taskThread = new Thread(new DownloadTask2(this, paramInt, new ReadMenuCallback(this)));
      this.taskThread.start();
    }
  }

  public final void startBookUpdate(int paramInt1, int paramInt2)
  {
    if ((this.activity != null) && (!this.activity.isFinishing()) && ((this.taskThread == null) || (!this.taskThread.isAlive())))
    {
      // Indeterminate and cancelable, unlike the batch and prepare dialogs.
      this.progressDialog = ProgressDialog.show(this.activity, null, "准备更新，请稍候..." + '\n' + this.activity.getRandomQuote(), true, true);
      this.taskThread = new Thread(new AddBookRunnable(this, paramInt1, paramInt2));
      this.taskThread.start();
    }
  }

  public final void openBook(int paramInt1, int paramInt2, String paramString)
  {
    // Same guard: only one taskThread task at a time, and none on a finishing activity.
    if ((this.activity != null) && (!this.activity.isFinishing()) && ((this.taskThread == null) || (!this.taskThread.isAlive())))
    {
      this.progressDialog = new ProgressDialog(this.activity);
      this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
      this.progressDialog.setTitle("打开书籍");
      this.progressDialog.setMessage("正在打开书籍，请稍候..." + '\n' + this.activity.getRandomQuote());
      this.progressDialog.setCancelable(true);
      this.progressDialog.show();
      this.taskThread = new Thread(new AddBookCaseRunnable(this, paramInt1, paramString, new CallbackAdapter(this), paramInt2));
      this.taskThread.start();
    }
  }

  public final void downloadNextChapter(int paramInt, ChapterItem paramChapterItem)
  {
    // Only starts when no taskThread task is running.
    if ((!this.activity.isFinishing()) && ((this.taskThread == null) || (!this.taskThread.isAlive())))
    {
      // A short toast stands in for a progress dialog, so nothing covers the screen while
      // ChapterFetchTask runs.
      this.toast.show(this.activity, "正在下载后一章...", Toast.LENGTH_SHORT);
      this.taskThread = new Thread(new ChapterFetchTask(this, paramInt, paramChapterItem));
      this.taskThread.start();
    }
  }

  /**
   * Does nothing when unbound. A failed remote call is only printed, so the caller is not told
   * whether the save happened.
   */
  public final void saveChapterItems(int paramInt, ArrayList paramArrayList)
  {
    if (this.remote != null)
    {
      try
      {
        this.remote.saveChapterItems(paramInt, paramArrayList);
      }
      catch (RemoteException localRemoteException)
      {
        localRemoteException.printStackTrace();
      }
    }
  }

  public final void showDialog(String paramString1, String paramString2, DialogInterface.OnClickListener paramOnClickListener)
  {
    // Nothing is shown on a finishing activity. In the recharge branch the title and listener
    // arguments are unused.
    if (!this.activity.isFinishing())
    {
      if (this.chargeRequired)
      {
        AlertDialog.Builder localBuilder3 = new AlertDialog.Builder(this.activity);
        localBuilder3.setMessage(paramString2);
        localBuilder3.setTitle("提示");
        localBuilder3.setIcon(android.R.drawable.ic_dialog_alert).setMessage(paramString2);
        localBuilder3.setPositiveButton("确认充值", new ChargeClickListener(this));
        localBuilder3.setNegativeButton("取消充值", new EmptyClickListener(this));
        localBuilder3.show();
      }
      else
      {
        // The cancel button has a null listener, so it only closes the dialog.
        new AlertDialog.Builder(this.activity).setTitle(paramString1).setIcon(android.R.drawable.ic_dialog_alert).setMessage(paramString2).setPositiveButton("确认", paramOnClickListener).setNegativeButton("取消", null).show();
      }
    }
  }

  public final void batchUpdate(int[] paramArrayOfInt, String[] paramArrayOfString)
  {
    // Uses batchUpdateThread, so a batch update can run beside a taskThread task, but only one
    // batch runs at a time.
    if ((!this.activity.isFinishing()) && ((this.batchUpdateThread == null) || (!this.batchUpdateThread.isAlive())))
    {
      this.progressDialog = ProgressDialog.show(this.activity, null, "开始批量更新，请稍候..." + '\n' + this.activity.getRandomQuote(), true, false);
      this.batchUpdateThread = new Thread(new SyncTask(this, paramArrayOfInt, paramArrayOfString));
      this.batchUpdateThread.start();
    }
  }

  /**
   * Checks run in order and only the first failure gets a toast: network, login, a running sync,
   * then the five-minute interval. A finishing activity returns false without any toast.
   */
  public final boolean canSyncVolume(VolumeRecord paramVolumeRecord)
  {
    boolean bool = false;
    if (!HttpUtil.isNetworkAvailable(this.activity))
    {
      this.toast.show(this.activity, "联网失败，请检查网络", Toast.LENGTH_LONG);
    }
    else if (!BaseActivity.isLoggedIn())
    {
      this.toast.show(this.activity, "登录已失效，请登陆后重试", Toast.LENGTH_LONG);
    }
    else if (!this.activity.isFinishing())
    {
      if (this.activity.app.syncing)
      {
        this.toast.show(this.activity, "正在更新中，请稍候再试", Toast.LENGTH_LONG);
      }
      else if (paramVolumeRecord.updateTime + 300000L > System.currentTimeMillis())
      {
        // the last sync was less than five minutes ago
        this.toast.show(this.activity, "暂无更新", Toast.LENGTH_LONG);
      }
      else
      {
        bool = true;
      }
    }
    return bool;
  }
}
