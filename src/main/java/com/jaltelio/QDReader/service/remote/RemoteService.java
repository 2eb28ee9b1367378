/*
 * Downloads a book's chapters in the background as an Android service and reports the results
 * through broadcasts and status-bar notifications. onCreate registers a receiver for screen and
 * login events, submits an init runnable to a four-thread pool, and schedules a timer task every
 * ten minutes; onStart then starts the update notifier. downloadBook and downloadBookWithBatches
 * share the stopped flag and each task's status, reading the status under the taskQueue lock so
 * another thread can cancel a chapter loop. onDestroy sets stopped before joining the worker
 * thread, then shuts down the notifier, pool, timer and receiver.
 */
package com.jaltelio.QDReader.service.remote;


import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.jaltelio.QDReader.DataAccess.ChapterDatabase;
import com.jaltelio.QDReader.DataAccess.ReaderDataAccess;
import com.jaltelio.QDReader.stat.BookDownloader;
import com.jaltelio.QDReader.stat.HttpUtil;
import com.jaltelio.QDReader.support.ByteUtils;
import com.jaltelio.QDReader.model.BookCaseHelper;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.CoverInfo;
import com.jaltelio.QDReader.ui.bookmenu.BaseApplication;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RemoteService extends Service {
	
	/**
	 * Created on first use in showNotification and keyed by book id, so later messages for the
	 * same book reuse one Notification object and one notify id.
	 */
	private HashMap<Integer, Notification> notifications;
	/**
	 * Every client that binds gets this same stub from onBind.
	 */
	public IRemote.Stub binder = new RemoteServiceStub(this);
	DownloadThread workerThread;
	BookUpdateNotifier notifyer;
	public BaseApplication application;
	ReaderDataAccess dao;
	private final BroadcastReceiver receiver = new RemoteEventReceiver(this);
	private NotificationManager notificationManager = null;
	Timer updateTimer;
	/**
	 * 1000 * 60 * 10 = 600,000 ms, so the timer task runs every ten minutes after a first run one
	 * second after scheduling.
	 */
	int timerPeriod = 1000 * 60 * 10;
	/**
	 * Also serves as the lock the download loops hold while reading task.status.
	 */
	LinkedList<DownloadTask> taskQueue = new LinkedList<DownloadTask>();
	/**
	 * Downloads only do work while this is false; onDestroy sets it back to true.
	 */
	public boolean stopped = true;
	int nowWorkCount = 0;
	/**
	 * Created in onCreate only if it is null or already shut down.
	 */
	private ExecutorService executorService; // singleton thread pool-executor

	/**
	 * @return ReaderDataAccess config dao
	 */
	public final ReaderDataAccess getReaderDao() {
		// Built from the application context on the first call and reused after that.
		if (dao == null)
			dao = new ReaderDataAccess(getApplicationContext());
		return dao;
	}

	public final void startBookDownload(int bookId, List<Integer> chapterIDs) {
		// Each call starts a separate thread that runs the task with this service, so it does not
		// use the executor pool.
		new Thread(new ChapterDownloadTask(this, chapterIDs, bookId)).start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		application = (BaseApplication) getApplication();
		notifyer = new BookUpdateNotifier(this);

		// Runs when the package code path does not contain "/data/app/", which the message ties to
		// an install on the SD card; because the setting is saved after posting, the tip appears
		// only while that setting is absent.
		if (getPackageCodePath().toLowerCase().indexOf("/data/app/") < 0) {
			CoverInfo showTipNodify = getReaderDao().getSetting("ShowTipNodify");
			if (showTipNodify == null) {
				Notification tipNotify = new Notification(
						android.R.drawable.stat_sys_warning,
						"省电提醒:建议将本程序从SD卡移至手机存储", System
								.currentTimeMillis());
				tipNotify.icon = android.R.drawable.stat_sys_warning;
				tipNotify.flags = Notification.FLAG_AUTO_CANCEL;
				tipNotify.setLatestEventInfo(this, "省电提醒", "建议将本程序从SD卡移至手机存储。",
						PendingIntent.getActivity(this, 0, new Intent(this,
								MainActivity.class),
								PendingIntent.FLAG_UPDATE_CURRENT));
				NotificationManager tipNotifyManager = (NotificationManager) this
						.getSystemService(NOTIFICATION_SERVICE);
				// A fixed id of 9999, so posting the tip again replaces the earlier one.
				tipNotifyManager.notify(9999, tipNotify);
				getReaderDao().saveSetting("ShowTipNodify", "1");
			}
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(RemoteService.ACTION_LOGIN_COMPLETE);

		// Paired with the unregisterReceiver call in onDestroy.
		registerReceiver(receiver, filter);
		 RemoteInitRunnable myThreadRunnable = new RemoteInitRunnable(this);
		 if (executorService == null || executorService.isShutdown())
		 executorService = Executors.newFixedThreadPool(4);
		 executorService.submit(myThreadRunnable);
		// The timer is scheduled only once; onDestroy cancels it and sets it to null, so a later
		// onCreate can schedule a new one.
		if (updateTimer == null) {
			updateTimer = new Timer();
			updateTimer.schedule(new ClientTimeTask(this), 1000, timerPeriod);
		}

	}

	/**
	 * Broadcast action names; this service's own receiver listens for the login action, and its
	 * notify methods send the others.
	 */
	public static final String ACTION_LOGIN_COMPLETE = "com.jaltelio.QDReader.service.remote.logincomplete";

	public static final String ACTION_QDCOMPLETE = "com.jaltelio.QDReader.service.remote.qdcomplete";

	public static final String ACTION_CHAPTERCOMPLETE = "com.jaltelio.QDReader.service.remote.chaptercomplete";
	
	public static final String ACTION_CHAPTERALLCOMPLETE = "com.jaltelio.QDReader.service.remote.chapterallcomplete";
	
	public static final String ACTION_BOOKADDED = "com.jaltelio.QDReader.service.remote.bookadded";

	@Override
	public void onDestroy() {
		// stopped is set first so running download loops stop working before this thread joins
		// workerThread.
		stopped = true;
		if (workerThread != null) {
			try {
				// Waits with no timeout until the worker thread finishes.
				workerThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		notifyer.stop();
		if (executorService != null)
			executorService.shutdown();
		if (updateTimer != null) {
			updateTimer.cancel();
			updateTimer = null;
		}
		try {
			// Wrapped in try because Android throws IllegalArgumentException when the receiver is
			// not registered.
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {

		super.onStart(intent, startId);

		// onStart runs on every start request, so start can be called more than once during one
		// service lifetime.
		notifyer.start();
	}

	/**
	 * 逐章下载整本书的内容
	 */
	void downloadBook(DownloadTask task) {
		// stopped starts true, so nothing downloads until something sets it false.
		if (!stopped) {
			// Only a status of 0 becomes 1; a negative status means cancelled and is left as it
			// is.
			if (task.status == 0)
				task.status = 1;

			application.ensureDatabaseReady();
			// 初始化,初始化需要处理重复目录的问题
			ChapterDatabase.removeInstance(task.bookId,
					application.getQdUserId());
			// The cached instance is dropped first, so this returns a fresh handle, which the
			// finally block at the end closes.
			ChapterDatabase nDb = ChapterDatabase.getInstance(application,
					task.bookId, application.getQdUserId());

			// 初始化下载章节目录
			int nResult = BookCaseHelper.downloadBookChapters(task.bookId,
					application, getReaderDao(), false);
			// Result codes: 0 broadcasts the added book and continues; -1 returns silently; -2 and
			// -3 post a failure notification and return. Any other value falls through, and the
			// download goes on.
			switch (nResult) {
			case 0:
				notifyBookAdded(task.bookId);
				break;
			case -1:
				return;
			case -2:
				showNotification(task.bookId,android.R.drawable.stat_sys_warning,
						"《" + task.bookName + "》下载失败,请检查网络", "《" + task.bookName + "》"
								+ "下载失败,请检查网络", "");
				return;
			case -3:
				showNotification(task.bookId,android.R.drawable.stat_sys_warning,
						"《" + task.bookName + "》用户不匹配，无法下载", "《" + task.bookName
								+ "》下载失败", "《" + task.bookName + "》用户不匹配，无法下载");
				return;
			}
			getReaderDao().getBookByUser(task.bookId, application.getQdUserId());
			ArrayList<ChapterItem> chaps = nDb.getChapters();

			BookDownloader downloader = new BookDownloader(application,
					task.bookId);
			// 所有的付费批量章节
			int[] chapIds = downloader.getPurchasedChapterIds();
			if (chapIds == null)
				chapIds = new int[0];
			// binarySearch below needs a sorted array; a null result becomes an empty array, so
			// the search still works and no VIP chapter matches.
			Arrays.sort(chapIds);

			try {

				// The whole loop runs in one transaction; if an exception skips
				// setTransactionSuccessful, endTransaction in the finally block discards every
				// chapter saved in this pass.
				nDb.beginTransaction();
				for (int i = 0; i < chaps.size(); i++) {
					// Once stopped turns true, the remaining iterations do nothing, but the loop
					// still runs to the end and commits.
					if (!stopped) {
						// A negative status cancels the task and is read under the taskQueue
						// lock. The break still reaches setTransactionSuccessful, so chapters
						// saved before the cancel are kept.
						synchronized (taskQueue) {
							if (task.status < 0)
								break;
						}
						ChapterItem chapter = chaps.get(i);
						// Computed before the chapter is handled: with 8 chapters, i=3 gives 300/8
						// = 37, and the last index gives 87, so the loop never reports 100.
						task.progress = i * 100 / chaps.size();
						// Free chapters are saved as text and marked downloaded; VIP chapters are
						// fetched only if their id is in the purchased list. Blank or empty
						// content is skipped, so the chapter stays not downloaded and a later run
						// tries it again.
						if (chapter.isDownloaded == 0) {
							if (chapter.isVip == 0) {
								task.statusText = "章节:" + chapter.chapterName;
								String item = downloader
										.downloadChapterContent(chapter.chapterId);
								if (item != null && item.trim().length() > 0) {
									nDb.saveChapterContent(chapter.chapterId,
											item);
									chapter.isDownloaded = 1;
									nDb.saveChapter(chapter);
								}

							} else if (Arrays.binarySearch(chapIds,
									chapter.chapterId) >= 0) {
								task.statusText = "章节:" + chapter.chapterName;
								byte[] buffer = downloader
										.downloadVipChapterContent(chapter.chapterId);
								if (buffer != null && buffer.length > 0) {
									ByteUtils.saveVipChapter(chapter, buffer,
											nDb);
								}
							}
						}
					}

				}
				nDb.setTransactionSuccessful();

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				nDb.endTransaction();
				nDb.close();

			}
		}

	}

	void notifyComplete(int bookId, String bookName) {
		Intent qdIntent=new Intent(RemoteService.ACTION_QDCOMPLETE);
		qdIntent.putExtra("BookName", bookName);
		qdIntent.putExtra("QDBookId", bookId);
		
		sendBroadcast(qdIntent);
	}

	private void notifyBookAdded(int bookId) {
		Intent bookaddIntent = new Intent(ACTION_BOOKADDED);
		bookaddIntent.putExtra("QDBookId", bookId);
		sendBroadcast(bookaddIntent);
	}

	/**
	 * Always uses notification id 0 and the download icon, so every message sent through this
	 * overload shares one entry.
	 */
	void showNotification(String mTitle, String mText, String mMesage) {
		showNotification(0, android.R.drawable.stat_sys_download, mTitle, mText, mMesage);
	}

	/**
	 * mId is the icon resource, and bookId is both the notify id and the map key. The ticker
	 * mTitle is set only when the entry is first created; later calls for the same bookId change
	 * only the content title (mText) and text (mMesage).
	 */
	private void showNotification(int bookId,int mId, String mTitle, String mText, String mMesage) {
		if (notifications == null)
			notifications = new HashMap<Integer, Notification>();
		Notification notification;
		if (notificationManager == null)
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (!notifications.containsKey(bookId)) {
			// icon resId to draw in the status bar.
			// tickerText text to display in the status bar when the
			// notification is first posted
			notification = new Notification(mId, mTitle,
					System.currentTimeMillis());
			notification.icon = mId;
			notification.flags = Notification.FLAG_AUTO_CANCEL;

			notifications.put(bookId, notification);

		} else {
			notification = notifications.get(bookId);
		}
		CharSequence contentTitle = mText;
		CharSequence contentText = mMesage;

		// Tapping the notification opens MainActivity; request code 0 with FLAG_UPDATE_CURRENT
		// reuses one PendingIntent for all of them.
		notification.setLatestEventInfo(this, contentTitle, contentText,
				PendingIntent.getActivity(this, 0, new Intent(this,
						MainActivity.class),
						PendingIntent.FLAG_UPDATE_CURRENT));

		// Send the notification.
		notificationManager.notify(bookId, notification);
	}

	/**
	 * Uses the same setup and result handling as downloadBook, then makes two passes over one
	 * database handle: free chapters one by one, and then purchased VIP chapters in requests of up
	 * to ten.
	 */
	void downloadBookWithBatches(DownloadTask task) {
		if (!stopped) {
			if (task.status == 0)
				task.status = 1;

			application.ensureDatabaseReady();
			// 初始化,初始化需要处理重复目录的问题
			ChapterDatabase.removeInstance(task.bookId,
					application.getQdUserId());
			ChapterDatabase nDb = ChapterDatabase.getInstance(application,
					task.bookId, application.getQdUserId());

			// 初始化下载章节目录
			int nResult = BookCaseHelper.downloadBookChapters(task.bookId,
					application, getReaderDao(), false);
			switch (nResult) {
			case 0:
				notifyBookAdded(task.bookId);
				break;
			case -1:
				return;
			case -2:
				showNotification(task.bookId,android.R.drawable.stat_sys_warning,
						"《" + task.bookName + "》下载失败,请检查网络", "《" + task.bookName + "》"
								+ "下载失败,请检查网络", "");
				return;
			case -3:
				showNotification(task.bookId,android.R.drawable.stat_sys_warning,
						"《" + task.bookName + "》用户不匹配，无法下载", "《" + task.bookName
								+ "》下载失败", "《" + task.bookName + "》用户不匹配，无法下载");
				return;
			}

			// 非强制下载的任务需先通过网络检查
			if (task.totalCount != 0 || HttpUtil.isWifi(this)) {
				ArrayList<ChapterItem> chaps = nDb.getChapters();

				BookDownloader downloader = new BookDownloader(application,
						task.bookId);
				// 所有的付费批量章节
				int[] chapIds = downloader.getPurchasedChapterIds();
				if (chapIds == null)
					chapIds = new int[0];
				Arrays.sort(chapIds);

				try {

					nDb.beginTransaction();
					for (int i = 0; i < chaps.size(); i++) {
						if (!stopped) {
							synchronized (taskQueue) {
								if (task.status < 0)
									break;
							}
							ChapterItem chapter = chaps.get(i);

							if (chapter.isDownloaded == 0 && chapter.isVip == 0) {
								// Progress changes only for chapters that are actually fetched in
								// this pass.
								task.progress = i * 100 / chaps.size();
								task.statusText = "章节:" + chapter.chapterName;

								String item = downloader
										.downloadChapterContent(chapter.chapterId);
								if (item != null && item.trim().length() > 0) {
									nDb.saveChapterContent(chapter.chapterId, item);
									chapter.isDownloaded = 1;
									nDb.saveChapter(chapter);
								}
							}
						}

					}
					nDb.setTransactionSuccessful();

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Ends the first transaction without closing nDb, so the VIP pass can reuse
					// the handle.
					nDb.endTransaction();

				}
				
				try {

					nDb.beginTransaction();
					ArrayList<ChapterItem> batchChapters = new ArrayList<ChapterItem>();
					for (int i = 0; i < chaps.size(); i++) {
						if (!stopped) {
							synchronized (taskQueue) {
								if (task.status < 0)
									break;
							}
							ChapterItem chapter = chaps.get(i);
							if (chapter.isDownloaded == 0 && chapter.isVip != 0
									&& Arrays.binarySearch(chapIds, chapter.chapterId) >= 0) {
								task.progress = i * 100 / chaps.size();

								// 从远程获取。根据批量下载的方式下载
								if (batchChapters.size() >= 10) {
									downloadChapterBatch(nDb, task.bookId, batchChapters);
									batchChapters.clear();
								}
								batchChapters.add(chapter);
								// 使用批量下载
							}

						}

					}
					// Sends the leftover chapters; this also runs after a cancel break, so
					// chapters collected before the cancel are still fetched.
					if (batchChapters.size() > 0) {
						downloadChapterBatch(nDb, task.bookId, batchChapters);
						batchChapters.clear();
					}
					nDb.setTransactionSuccessful();

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					nDb.endTransaction();
					nDb.close();

				}
			}
		}

	}

	/**
	 * Removes every listed chapter id from pendingChapters under its lock, then sends one
	 * ACTION_CHAPTERALLCOMPLETE broadcast carrying only the book id.
	 */
	void notifyChaptersComplete(int bookId, List<ChapterItem> chapters) {
		synchronized (pendingChapters) {
			for (ChapterItem item : chapters) {
				if (pendingChapters.containsKey(item.chapterId))
					pendingChapters.remove(item.chapterId);
			}
		}
		Intent cIntent = new Intent(ACTION_CHAPTERALLCOMPLETE);
		cIntent.putExtra("QDBookId", bookId);
		sendBroadcast(cIntent);
	}

	/**
	 * Keyed by chapter id and guarded by synchronizing on the map itself.
	 */
	final HashMap<Integer, ChapterItem> pendingChapters = new HashMap<Integer, ChapterItem>();

	void notifyChapterComplete(int bookId, ChapterItem item) {
		synchronized (pendingChapters) {
			if (pendingChapters.containsKey(item.chapterId))
				pendingChapters.remove(item.chapterId);
		}

		Intent cIntent = new Intent(ACTION_CHAPTERCOMPLETE);
		cIntent.putExtra("QDBookId", bookId);
		// The whole ChapterItem goes into the intent through one of putExtra's Parcelable or
		// Serializable overloads.
		cIntent.putExtra("Chapter", item);
		sendBroadcast(cIntent);
	}

	private void downloadChapterBatch(ChapterDatabase db, int bookId,
			ArrayList<ChapterItem> chapters) {
		// Does nothing for book id 0 or an empty list, which also keeps the substring below from
		// receiving a negative end index.
		if (bookId == 0 || chapters == null || chapters.size() == 0)
			return;
		BookDownloader downloader = new BookDownloader(application, bookId);
		StringBuffer botchChapters = new StringBuffer();
		for (ChapterItem ci : chapters) {
			botchChapters.append(ci.chapterId + ",");
		}
		// Ids 5, 6 and 7 build "5,6,7,", and dropping the last character sends "5,6,7"; a null or
		// empty response saves nothing.
		byte[] buffer = downloader.fetchChapterBatch(botchChapters.substring(0,
				botchChapters.length() - 1));
		if (buffer != null && buffer.length > 0) {
			ByteUtils.saveChapterBatch(buffer, db);
		}

	}

}
