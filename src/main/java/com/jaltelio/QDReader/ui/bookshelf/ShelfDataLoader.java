package com.jaltelio.QDReader.ui.bookshelf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.widget.Toast;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.model.BookCaseHelper;
import com.jaltelio.QDReader.model.VolumeRecord;
import com.jaltelio.QDReader.service.remote.IRemote;
import com.jaltelio.QDReader.service.remote.RemoteService;
import com.jaltelio.QDReader.stat.BookDownloader;
import com.jaltelio.QDReader.stat.HttpUtil;
import com.jaltelio.QDReader.support.AccountSession;
import com.jaltelio.QDReader.support.DialogHelper2;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader.ui.bookmenu.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The bookshelf's book operations: whole-book downloads, chapter list updates and batch updates.
 * Downloads are queued in RemoteService through its IRemote binder; the work runs on background
 * threads and reports to OperationHandler, which shows the results on the activity.
 */
public final class ShelfDataLoader {

    final BaseActivity activity;

    final ToastHelper messenger;

    ProgressDialog progressDialog;

    /**
     * Set when the subscribe prompt is about too little balance, so confirming it opens the charge
     * screen instead of buying.
     */
    boolean autoBuy;

    final ChapterDownloadHandler chapterDownloadHandler;

    /**
     * The download service's binder; null until start() has connected and after cancelLoading().
     */
    public IRemote downloadService;

    private final Handler handler;

    private final ServiceConnection connection;

    private boolean bound;

    private Thread downloadThread;

    private Thread batchThread;

    private int downloadMode = 1;

    private int currentBookId;

    private long lastSyncTime;

    public ShelfDataLoader(BaseActivity activity, ChapterDownloadHandler chapterDownloadHandler) {
        this.activity = activity;
        this.chapterDownloadHandler = chapterDownloadHandler;
        this.messenger = new ToastHelper();
        this.handler = new OperationHandler(this);
        this.connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                downloadService = IRemote.Stub.asInterface(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                downloadService = null;
            }
        };
    }

    static Handler getHandler(ShelfDataLoader loader) {
        return loader.handler;
    }

    static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            DialogHelper2.dismissDialog(dialog);
        }
    }

    /**
     * The chapter list of the book is in place: queue the whole book for download.
     */
    static void startDownloading(ShelfDataLoader loader, int bookId) {
        loader.startDownload(bookId, loader.downloadMode);
    }

    /**
     * Starts and binds the download service. The binder arrives later, in the connection.
     */
    public final void start() {
        Intent intent = new Intent(activity, RemoteService.class);
        activity.startService(intent);
        if (downloadService == null) {
            activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            bound = true;
        }
    }

    /**
     * Waits for running work, then unbinds the service.
     */
    public final void cancelLoading() {
        joinThread(downloadThread);
        joinThread(batchThread);
        dismissDialog(progressDialog);
        if (bound) {
            bound = false;
            try {
                activity.unbindService(connection);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        downloadService = null;
    }

    private static void joinThread(Thread thread) {
        if (thread != null && thread.isAlive()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isBusy(Thread thread) {
        return activity.isFinishing() || (thread != null && thread.isAlive());
    }

    /**
     * True while the book is queued or downloading in the service.
     */
    public final boolean isDownloading(int bookId) {
        if (downloadService != null) {
            try {
                return downloadService.hasChapter(bookId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Fetches the book's chapter list, then queues the whole book (BookDownloadTask).
     */
    public final void downloadAll(int bookId, int mode) {
        if (isBusy(downloadThread)) {
            return;
        }
        downloadMode = mode;
        currentBookId = bookId;
        progressDialog = ProgressDialog.show(activity, null, "正在准备下载，请稍候...\n" + activity.getRandomQuote(), true, true);
        downloadThread = new Thread(new BookDownloadTask(this, bookId, null));
        downloadThread.start();
    }

    /**
     * Queues the book for download in the service.
     */
    public final void startDownload(int bookId, int mode) {
        if (downloadService == null) {
            messenger.show(activity, "下载服务未启动，请稍候再试", Toast.LENGTH_SHORT);
            return;
        }
        try {
            downloadService.queueBookDownload(bookId, AccountSession.getCookie(), mode);
            messenger.show(activity, "已开始下载", Toast.LENGTH_LONG);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the book's download and drops it from the queue.
     */
    public final void remove(int bookId) {
        if (downloadService != null) {
            try {
                downloadService.deleteChapter(bookId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Login finished for a book whose chapter list needed it: start that download again.
     */
    final void onBookDownloaded(int bookId) {
        downloadAll(bookId, downloadMode);
    }

    /**
     * Reloads the book's chapter list from the server; the result comes back as message 1000009.
     */
    public final void updateCatalog(final int bookId) {
        if (isBusy(downloadThread)) {
            return;
        }
        currentBookId = bookId;
        progressDialog = ProgressDialog.show(activity, null, "正在更新目录，请稍候...\n" + activity.getRandomQuote(), true, true);
        downloadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                int result = BookCaseHelper.downloadBookChapters(bookId, activity.app, activity.getDataAccess(), true);
                Message msg = new Message();
                msg.what = 1000009;
                msg.arg2 = bookId;
                // BookCaseHelper gives -1 for "log in first" and -2 for a network failure.
                if (result == -1) {
                    msg.arg1 = -2;
                } else if (result == -2) {
                    msg.arg1 = -1;
                } else {
                    msg.arg1 = 0;
                    lastSyncTime = System.currentTimeMillis();
                }
                handler.sendMessage(msg);
            }
        });
        downloadThread.start();
    }

    /**
     * Updates the given books in one batch (BatchUpdateTask).
     */
    public final void deleteBooks(int[] bookIds, String[] names) {
        if (bookIds == null || isBusy(batchThread)) {
            return;
        }
        progressDialog = ProgressDialog.show(activity, null, "开始批量更新，请稍候...\n" + activity.getRandomQuote(), true, false);
        lastSyncTime = System.currentTimeMillis();
        batchThread = new Thread(new BatchUpdateTask(this, bookIds, names));
        batchThread.start();
    }

    /**
     * The books queued or downloading in the service, or null while it is not bound.
     */
    public final List getItems() {
        if (downloadService != null) {
            try {
                return downloadService.getChapterItems();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private void toast(final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                messenger.show(activity, text, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Whether the category may be synced now: network, login, no other sync running, and the last
     * sync of the category at least five minutes ago. Each refusal is told with a toast.
     */
    public final boolean isUpdatable(VolumeRecord volume) {
        if (!HttpUtil.isNetworkAvailable(activity)) {
            toast("联网失败，请检查网络");
        } else if (!BaseActivity.isLoggedIn()) {
            toast("登录已失效，请登陆后重试");
        } else if (activity.isFinishing()) {
            return false;
        } else if (activity.app.syncing) {
            toast("正在更新中，请稍候再试");
        } else if (volume.updateTime + 300000L > System.currentTimeMillis()) {
            toast("暂无更新");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Syncs the category's books with the server (blocking; run off the main thread). The time of
     * a good sync is stored per category.
     */
    public final int startUpdate(VolumeRecord volume) {
        activity.app.syncing = true;
        int result = BookCaseHelper.syncChapterNames(volume.volumeId, activity.app, activity.getDataAccess(), volume.updateTime);
        activity.app.syncing = false;
        if (result == 0) {
            volume.updateTime = System.currentTimeMillis();
            lastSyncTime = volume.updateTime;
            ContentHelper.store(activity.getDataAccess(), "SettingAutoSyncBookCaseLastTime" + volume.volumeId, String.valueOf(volume.updateTime));
            return 0;
        }
        if (result == -1) {
            handler.sendEmptyMessage(-1000002);
            return -1000002;
        }
        return -2;
    }

    /**
     * The time of the last successful update started here, 0 before the first.
     */
    public final long getLastSyncTime() {
        return lastSyncTime;
    }

    /**
     * Queues the listed chapters of the book for download.
     */
    final void handleChapters(int bookId, ArrayList chapters) {
        if (downloadService != null) {
            try {
                downloadService.saveChapterItems(bookId, chapters);
                messenger.show(activity, "已开始下载", Toast.LENGTH_SHORT);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Buys the chapters (ids comma separated) of the current book; a good answer queues them
     * (message 1000013, arg1 0), a refusal shows the server's message.
     */
    final void subscribeChapters(final int mode, final String ids, final ArrayList chapters) {
        if (isBusy(downloadThread)) {
            return;
        }
        final int bookId = currentBookId;
        progressDialog = ProgressDialog.show(activity, null, "正在订阅，请稍候...\n" + activity.getRandomQuote(), true, false);
        downloadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1000013;
                msg.arg2 = bookId;
                BookDownloader downloader = new BookDownloader(activity.app, bookId);
                JSONObject obj = downloader.buyChapters(0, mode, bookId, ids);
                if (obj == null) {
                    msg.arg1 = -1;
                    msg.obj = "访问网络失败,请检查网络";
                } else if (obj.optInt("Result", -1) >= 0) {
                    msg.arg1 = 0;
                    msg.obj = chapters;
                } else {
                    msg.arg1 = -3;
                    msg.obj = obj.optString("Message", "订阅失败");
                }
                handler.sendMessage(msg);
            }
        });
        downloadThread.start();
    }

    final void showDialog(String title, String message, DialogInterface.OnClickListener listener) {
        if (!activity.isFinishing()) {
            new AlertDialog.Builder(activity).setTitle(title).setIcon(android.R.drawable.ic_dialog_alert).setMessage(message)
                    .setPositiveButton("确认", listener).setNegativeButton("取消", null).show();
        }
    }
}
