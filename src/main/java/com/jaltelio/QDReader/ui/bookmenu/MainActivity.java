/*
 * Runs the app's main tabbed screen, hosting a bookshelf, a store page, a find page and a user
 * center in one frame container and swapping between them by the integer mainScreen. Startup reads
 * and writes persistent settings through ContentHelper (low-balance reminders, first-screen
 * choice, feedback badge, open count), builds the page views, then calls switchScreen. Incoming
 * intents, new intents and activity results are routed to openBook, the download dialog or a page
 * change. Slow work runs on worker threads whose results come back through uiHandler. A polling
 * timer and a broadcast receiver live only between onResume and onPause, and onDestroy waits for
 * the worker threads before releasing resources.
 */
package com.jaltelio.QDReader.ui.bookmenu;



import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.DataAccess.ChapterDatabase;
import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.common.HashUtil;
import com.jaltelio.QDReader.components.BookTask;
import com.jaltelio.QDReader.core.UserSettingUploader;
import com.jaltelio.QDReader.model.BookCaseHelper;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.service.remote.RemoteService;
import com.jaltelio.QDReader.stat.AppUpdater;
import com.jaltelio.QDReader.stat.BookDownloader;
import com.jaltelio.QDReader.support.ConfigLoader;
import com.jaltelio.QDReader.ui.bookshelf.ShelfDataLoader;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.view.BookStoreView;
import com.jaltelio.QDReader.ui.v3.view.FindView;
import com.jaltelio.QDReader.ui.v3.view.MainView;
import com.jaltelio.QDReader.ui.v3.view.UserCenterTitleView;
import com.jaltelio.QDReader.ui.view.AdView;
import com.jaltelio.QDReader.ui.view.BooksView;
import com.jaltelio.QDReader_C2851753.R;
import com.quararex.sdk.StatTracker;
import com.quararex.sdk.account.login.LoginCallback;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MainActivity extends BaseActivity {
	int screenHeight;
	int screenWidth;

	/**
	 * Each tab button is disabled while its page is shown; switchScreen keeps that mapping.
	 */
	TextView tab1Button;
	TextView tab2Button;
	TextView tab3Button;
	TextView tab4Button;
	TextView tab5Button;
	ImageView newIconView;
	ImageView redPointIcon; // 意见反馈小红点

	FrameLayout contentContainer;
	public BooksView bookShelfView;
	public ShelfDataLoader shelfDataLoader;
	Thread backgroundThread;
	Thread loadThread;
	Thread syncThread;
	Thread versionCheckThread;
	Thread bookDownloadThread;
	Thread settingsUploadThread;
	TimerTask pollTask;
	Timer pollTimer;
	MainView mainView;
	public BookStoreView bookStoreView;
	public FindView thirdScreenView;
	public UserCenterTitleView userCenterView;

	/**
	 * Page selector: 0 and 1 both show the bookshelf (passed on as its displayScreen), 2 the
	 * store, 3 the find page, 4 the user center.
	 */
	public int mainScreen;
	/**
	 * One-shot flag read by switchScreen: when set, the store opens on page 3 instead of page 0,
	 * and the flag is cleared.
	 */
	public boolean pendingSlide = false;
	long lastTimestamp = 0L;

	public ChmToolbar menuHelper;
	AppUpdater versionChecker;
	BookTask bookTask;
	UserSettingUploader userSettingUploader;
	String newIconSetting;
	AdView adView;

	ConfigLoader adRequestManager;

	private NotificationManager notificationManager2;

	/**
	 * Starts false on every create and is set only through enableFlag; onDestroy does the
	 * book-list and service cleanup only when it is true.
	 */
	private boolean appStarted = false;

	/**
	 * 意见反馈最新id
	 */
	String feedBackLastPostId = null;

	View.OnClickListener tabClickListener = new MainTabClickListener(this);

	private BroadcastReceiver serviceReceiver = new MainBroadcastReceiver(this);

	/**
	 * 检查上次上传时间，超过指定间隔则上传
	 */
	static void checkUserSettingUpload(MainActivity context) {
		// The first run only records the install time and uploads nothing, so the earliest upload
		// comes on a later call.
		String installTime = ContentHelper.lookup(context.getDataAccess(),
				"SettingInstallTime", null);
		if (installTime == null) // 第一次进入
		{
			// 记录一下首次运行时间
			long currentTime = System.currentTimeMillis();
			ContentHelper.store(context.getDataAccess(),
					"SettingInstallTime",
					String.valueOf(currentTime));
		} else {
			String time = ContentHelper.lookup(context.getDataAccess(),
					"SettingLastUploadUserSettingTimeNew", null);
			if (time == null) {
				// 未上传过，启动上传
				context.startUploadThread();
			} else {
				// 获取现在时间和上次更新时间间隔
				long now = System.currentTimeMillis();
				// Example: a last upload 31 days ago gives an interval of 2,678,400,000 ms, which
				// passes the check; 29 days gives 2,505,600,000 and no upload.
				long last = Long.valueOf(time);
				long interval = now - last;
				if (interval >= 2592000000L) {
					// 间隔超过30天,重新上传数据
					context.startUploadThread();
				}
			}
		}

	}

	/**
	 * 开启线程，上传
	 */
	private void startUploadThread() {
		// The thread is kept in a field so onDestroy can join it before the activity goes away.
		settingsUploadThread = new Thread(new UserSettingUploadRunnable(this));
		settingsUploadThread.start();
	}

	static void enableFlag(MainActivity ctx) {
		ctx.appStarted = true;
	}

	static void startBookThread(MainActivity context) {
		// The thread goes into loadThread, replacing any earlier reference.
		context.loadThread = new Thread(new BackgroundNotifyRunnable(context));
		context.loadThread.start();
	}

	/**
	 * The three sources are checked independently, so one intent can trigger more than one
	 * openBook call; bookOpened records that a book was opened from the intent.
	 */
	private void handleIntent(Intent intent) {
		if (intent.getData() != null) {
			// Open ebook
			String filename = intent.getData().getPath();
			// The extension test ignores case, so "NOVEL.TXT" is accepted; any other file type is
			// ignored.
			if (filename.toLowerCase().endsWith(".umd")
					|| filename.toLowerCase().endsWith(".txt")
					|| filename.toLowerCase().endsWith(".epub")
					|| filename.toLowerCase().endsWith(".chm")) {
				BookRecord book = BookCaseHelper
						.addLocalBook(filename, 0, getDataAccess());
				if (book != null) {
					openBook(book.bookId, 0);
					bookOpened = true;
				}
			}
		}
		// Open from shortcut
		if (intent.hasExtra("ShortCutBookId")) {
			int bookId = intent.getIntExtra("ShortCutBookId", -1);
			// The default of -1 and any id of 0 or below are rejected, so a shortcut without a
			// usable id does nothing.
			if (bookId > 0) {
				openBook(bookId, 0);
				bookOpened = true;
			}
		}

		// Open Book from outside
		if (intent.hasExtra("OpenQDBookId")) {
			int bookId = intent.getIntExtra("OpenQDBookId", -1);
			if (bookId > 0) {
				// This id is mapped to a local record for the current user; with no such record
				// nothing opens.
				BookRecord br = getDataAccess().getBookByUser(bookId,
						app.getQdUserId());
				if (br != null) {
					int chapterId = 0;
					if (intent.hasExtra("OpenQDBookChapterId")) {
						chapterId = intent.getIntExtra(
								"OpenQDBookChapterId", 0);
					}
					if (bookShelfView != null) {
						// The shelf categories are reloaded before opening so the shelf reflects
						// the book when the user returns.
						bookShelfView.loadCategories();
					}
					openBook(br.bookId, chapterId);
					bookOpened = true;
				}
			}
		}
	}

	static void refreshBookList(MainActivity context) {
		// Only the shelf screens use this list; on the other pages the call does nothing, and an
		// empty or null list skips the redraw.
		if (context.mainScreen == 0 || context.mainScreen == 1) {
			context.bookShelfView.itemList = context.shelfDataLoader
					.getItems();
			if (context.bookShelfView.itemList != null
					&& context.bookShelfView.itemList.size() > 0)
				context.bookShelfView.refreshItems();
		}
	}

	static void handleIntent(MainActivity context, Intent intent) {
		context.handleIntent(intent);
	}

	private Handler uiHandler = new MainHandler(this);

	static Handler getHandler(MainActivity context) {
		return context.uiHandler;
	}

	public boolean isHdEnabled = false;
	boolean bookOpened = false;

	/**
	 * Blocks the caller until the thread ends; null or already finished threads are skipped, and
	 * an interruption is printed and the wait abandoned.
	 */
	private static void joinThread(Thread th) {
		if (th != null) {
			if (th.isAlive()) {
				try {
					th.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns null when HashUtil reports the algorithm is unavailable, so callers must handle a
	 * null hash.
	 */
	public static String hashPassword(String password, String cha1) {
		String hash = null;
		try {
			hash = HashUtil.hash(password, cha1);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return hash;
	}

	LoginCallback downloadCallback = new LoginResultListener(this);

	public final void openAbout() {
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);
	}

	private Bitmap splitBitmap;

	/**
	 * Decoded lazily and decoded again after a recycle, since onDestroy recycles this bitmap.
	 */
	public final Bitmap getSplitBitmap() {
		if (splitBitmap == null || splitBitmap.isRecycled()) {
			splitBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.split);
		}
		return splitBitmap;
	}

	public final void showExitConfirm() {
		showConfirmDialog("退出提示", "确定要退出书海阅读吗?",
				new ExitClickListener(this));

	}

	public final void openSettings() {
		Intent intent = new Intent();
		intent.setClass(this, SettingActivity.class);
		startActivity(intent);
	}

	public final void openSortManager() {

		Intent intent = new Intent();
		intent.setClass(this, SortManagerActivity.class);
		startActivity(intent);
	}

	/**
	 * The container child is replaced only when it is not already the wanted view type, so
	 * re-selecting the current page just refreshes its data.
	 */
	public final void switchScreen() {

		if (mainScreen == 0 || mainScreen == 1) {

			if (!(contentContainer.getChildAt(0) instanceof BooksView)) {
				contentContainer.removeAllViews();
				contentContainer.addView(bookShelfView);
			}

			bookShelfView.displayScreen = mainScreen;
			bookShelfView.loadCategories();
		} else if (mainScreen == 2) {
			if (!(contentContainer.getChildAt(0) instanceof BookStoreView)) {
				contentContainer.removeAllViews();
				contentContainer.addView(bookStoreView);
			}

			if (pendingSlide) {
				pendingSlide = false;
				bookStoreView.selectPage(3);
			} else {
				bookStoreView.selectPage(0);
			}

		} else if (mainScreen == 3) {

			if (!(contentContainer.getChildAt(0) instanceof FindView)) {
				contentContainer.removeAllViews();
				contentContainer.addView(thirdScreenView);
			}
			thirdScreenView.loadData();
		} else if (mainScreen == 4) {
			if (!(contentContainer.getChildAt(0) instanceof UserCenterTitleView)) {
				contentContainer.removeAllViews();
				contentContainer.addView(userCenterView);
			}
			userCenterView.refreshAll();
		}
		// Tab 4 is always enabled; for the other tabs the one matching the page is disabled:
		// screens 0 and 1 disable tab 1, 2 disables tab 3, 3 disables tab 5, 4 disables tab 2. A
		// value outside 0 to 4 changes neither the container nor these tabs.
		tab4Button.setEnabled(true);
		switch (mainScreen) {
		case 0:
			tab1Button.setEnabled(false);
			tab2Button.setEnabled(true);
			tab3Button.setEnabled(true);
			tab5Button.setEnabled(true);
			break;
		case 1:
			tab1Button.setEnabled(false);
			tab2Button.setEnabled(true);
			tab3Button.setEnabled(true);
			tab5Button.setEnabled(true);
			break;
		case 2:
			tab1Button.setEnabled(true);
			tab2Button.setEnabled(true);
			tab3Button.setEnabled(false);
			tab5Button.setEnabled(true);
			break;
		case 3:
			tab1Button.setEnabled(true);
			tab2Button.setEnabled(true);
			tab3Button.setEnabled(true);
			tab5Button.setEnabled(false);
			break;
		case 4:
			tab1Button.setEnabled(true);
			tab2Button.setEnabled(false);
			tab3Button.setEnabled(true);
			tab5Button.setEnabled(true);
			break;
		}
	}

	/**
	 * 打开书籍
	 * 
	 * @param bookId
	 *            书籍id
	 * @param chapterId
	 *            章节id
	 */
	public final void openBook(int bookId, int chapterId) {
		// A dialog that is still showing means an open is in progress, so repeated calls are
		// ignored until it is dismissed.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = ProgressDialog.show(this, null, "正在打开书籍，请稍候...\n"
					+ getRandomQuote(), true, false);
			BookRecord book = getDataAccess().getBook(bookId);
			if (book != null) {
				if (bookShelfView != null) {
					// Stamps the in-memory shelf entry with the current time as its last read; the
					// break ends only the inner loop, so each category list is still searched.
					for (int i = 0; i < bookShelfView.categoryList.size(); i++) {
						ArrayList<BookRecord> list = bookShelfView
								.getBookListAt(i);
						if (list != null) {
							for (BookRecord br : list) {
								if (br.bookId == bookId) {
									br.lastReadTime = System.currentTimeMillis();
									break;
								}
							}
						}
					}
				}

				// A book whose download is running is not opened; the dialog is closed and a toast
				// shown instead.
				if (shelfDataLoader.isDownloading(book.qdBookId)) {
					dismissDialog(progressDialog);
					toaster.show(this, "下载中，请稍候再试",
							Toast.LENGTH_LONG);
					return;
				}
				// Status -1 sends the user to the book detail page by its QD id instead of a
				// reader.
				if (book.status == -1) {
					int id = book.qdBookId;
					dismissDialog(progressDialog);
					Intent intent = new Intent();
					intent.putExtra("QDBookId", id);
					intent.setClass(this, ShowBookActivity.class);

					trackEvent("OpenBook", "", "",
							"GetBook", String.valueOf(id), app.channel);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.putExtra("BookId", bookId);
					// Chapter 0 or below is not passed, leaving the choice of position to the
					// reader.
					if (chapterId > 0)
						intent.putExtra("ChapterIndex", chapterId);

					if (book.type.equalsIgnoreCase("chm")) {
						intent.setClass(this, HtmlReadActivity.class);
					} else {
						intent.setClass(this, com.jaltelio.QDReader.ui.v3.TextReadActivity.class);
					}
					// Request code 5 makes the reader's result come back to the code-5 branch of
					// onActivityResult, which can start a download.
					startActivityForResult(intent, 5);
					dismissDialog(progressDialog);
				}
			} else {
				dismissDialog(progressDialog);
			}
		}
	}

	/**
	 * 显示下载对话框
	 * 
	 * @param qdBookId
	 *            QD书籍id
	 * @param startDownload
	 *            true，直接开始下载，否则弹出下载方式选择框
	 */
	public final void showDownloadDialog(int qdBookId, boolean startDownload) {
		// With true the whole book is queued at once; otherwise the user chooses between a full
		// download and single-chapter reading.
		if (startDownload) {
			shelfDataLoader.downloadAll(qdBookId, 1);
		} else {
			DialogInterface.OnClickListener listener1 = new DownloadAllClickListener(
					this, qdBookId);
			DialogInterface.OnClickListener listener2 = new SingleChapterClickListener(
					this, qdBookId);

			// The dialog is skipped while the activity is finishing, so a late callback does not
			// show it over a closing screen.
			if (!isFinishing()) {
				new AlertDialog.Builder(this).setTitle("下载提醒")
						.setMessage("请选择下载方式:")
						.setPositiveButton("全部下载", listener1)
						.setNegativeButton("单章阅读", listener2).show();
			}
		}
	}

	/**
	 * 显示确认对话框
	 * 
	 * @param title
	 *            标题
	 * @param message
	 *            内容
	 * @param listener
	 *            点击确定的事件
	 */
	public final void showConfirmDialog(String title, String message,
			DialogInterface.OnClickListener listener) {
		// No dialog is shown while finishing; the cancel button has no listener and only closes
		// the dialog.
		if (!isFinishing()) {
			new AlertDialog.Builder(this).setTitle(title)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setMessage(message).setPositiveButton("确认", listener)
					.setNegativeButton("取消", null).show();
		}
	}

	/**
	 * 检查版本
	 * 
	 * @param interactive
	 *            true，显示检查版本进度对话框；false，静默检查
	 */
	public final void checkVersion(boolean interactive) {
		// The interactive mode shows a blocking progress dialog; the callback gets the same flag
		// so it knows whether the user is waiting.
		if (interactive) {
			progressDialog = ProgressDialog.show(this, null, "正在检查版本...\n"
					+ getRandomQuote(), true, false);
		}
		versionChecker = new AppUpdater(this);

		if (!interactive) {
			versionChecker.isAutoCheck = true;
		}
		versionChecker.setCallback(new VersionCheckCallback(this, interactive));
		// The check runs off the UI thread in versionCheckThread, which onDestroy joins.
		versionCheckThread = new Thread(new MainRefreshRunnable(this));
		versionCheckThread.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The ids go to uiHandler as arg1 and arg2, and they are -1 when the extras are missing.
		if (requestCode == 2) // BuyActivity
		{
			// Code 2 is the request code used for BuyActivity below; only an OK result with data
			// is forwarded, as handler message 8.
			if (resultCode != RESULT_CANCELED) {
				if (resultCode == RESULT_OK) {
					if (data != null) {
						int qdBookId = data.getIntExtra("QDBookId", -1);
						int chapterId = data.getIntExtra("ChapterId", -1);
						Message msg = new Message();
						msg.what = 8;
						msg.arg1 = qdBookId;
						msg.arg2 = chapterId;
						uiHandler.sendMessage(msg);
					}
				}
			}
		} else if (requestCode == 4)
		{
			if (resultCode == RESULT_OK) {
				if (data != null) {
					int qdBookId = data.getIntExtra("QDBookId", -1);
					int chapterId = data.getIntExtra("ChapterId", -1);
					// Both ids must be positive; the -1 defaults stop any lookup.
					if (chapterId > 0 && qdBookId > 0) {
						BookDownloader task = new BookDownloader(app, qdBookId);
						ChapterDatabase cdb = ChapterDatabase.getInstance(app,
								qdBookId, app.getQdUserId());
						ChapterItem item = cdb.getChapter(chapterId);
						// Already downloaded chapters open at once; free chapters are downloaded
						// on a worker thread behind a progress dialog; VIP chapters go to
						// BuyActivity with code 2, whose result comes back to the branch above.
						if (item.isDownloaded == 1) {
							int bookId = getDataAccess().getBookByUser(
									qdBookId, app.getQdUserId()).bookId;
							openBook(bookId, chapterId);
						} else {
							if (item.isVip == 0) {
								progressDialog = ProgressDialog.show(this,
										null,
										"正在下载书籍,请稍候...\n"
												+ getRandomQuote(), true, false);
								progressDialog.show();
								bookDownloadThread = new Thread(
										new BookDownloadRunnable(this, task,
												chapterId, cdb, item, qdBookId));
								bookDownloadThread.start();
							} else {
								Intent intent = new Intent();
								intent.putExtra("QDBookId", qdBookId);
								intent.putExtra("ChapterId", item.chapterId);
								intent.setClass(this, BuyActivity.class);
								startActivityForResult(intent, 2);
							}
						}
					}
				}
			}
		} else if (requestCode == 5) {
			// The result code is not checked here; only the IsDownloadAll extra and a positive QD
			// id lead to the download dialog, and IsStartDownload chooses a direct download over
			// the choice dialog.
			if (data != null && data.hasExtra("IsDownloadAll")) {
				final int qdBookId = data.getIntExtra("QDBookId", -1);
				if (qdBookId > 0) {
					if (data.hasExtra("IsStartDownload")) {
						showDownloadDialog(qdBookId, true);
					} else {
						showDownloadDialog(qdBookId, false);
					}
				}
			}
		} // 批量删除
		else if (requestCode == 6) {
			// Deletes the returned books by the id and name arrays; when either array is missing
			// only the success toast is shown.
			if (resultCode == RESULT_OK) {
				if (data != null && data.hasExtra("QDBookIdArray")
						&& data.hasExtra("QDBookNameArray")) {
					int[] isLocalArray = data.getIntArrayExtra("QDBookIdArray");
					String[] nameArray = data
							.getStringArrayExtra("QDBookNameArray");
					shelfDataLoader.deleteBooks(isLocalArray, nameArray);
				} else {
					toaster.show(this, "批量删除成功", Toast.LENGTH_SHORT);
				}
			}
		}
		else if (requestCode == 7) {
			if (bookShelfView != null) {
				// Only display screen 1 of the shelf is reloaded after request 7.
				if (bookShelfView.displayScreen == 1) {
					bookShelfView.loadCategories();
				}
			}
		}

		else if (requestCode == 103) {
			// 充值返回
			toaster.show(this, "充值完成，如未到账，请退出软件后重试",
					Toast.LENGTH_LONG);
			{
				// After recharging, the store returns to its first page.
				if (bookStoreView != null) {
					bookStoreView.selectPage(0);
				}
			}
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Shelf screens reload their categories for the new configuration; the other screens do
		// nothing.
		if (mainScreen == 0 || mainScreen == 1) {
			bookShelfView.loadCategories();
		} else if (mainScreen == 2) {
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The shelf gets the item first on screens 0 and 1, and the result of the base class is
		// always returned.
		if (mainScreen == 0 || mainScreen == 1) {
			bookShelfView.onContextItemSelected(item);
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		appStarted = false;
		mainView = new MainView(this);
		setContentView(mainView);

		adRequestManager = new ConfigLoader(this);
		// The balance is read before the reminder check below, which depends on it.
		app.balance = adRequestManager.getBalance();

		// 检查欠费情况
		{
			int failTimes = Integer
					.parseInt(ContentHelper.lookup(this.getDataAccess(),
							"SettingNotifyTimes", "0"));
			long lastNotifyTime = Long.parseLong(ContentHelper.lookup(
					this.getDataAccess(),
					"SettingLastNotifyTime", "0"));
			long interval = System.currentTimeMillis() - lastNotifyTime;
			// A reminder needs a balance between 1 and 299, fewer than 3 earlier reminders and
			// more than 0x5265c00 ms (86,400,000, one day) since the last one. Example: balance
			// 150, count 2, last reminder two days ago: the reminder is shown and the count
			// becomes 3, which blocks any further reminders.
			if (app.balance > 0 && app.balance < 300 && failTimes < 3
					&& interval > 0x5265c00) {
				if (notificationManager2 == null) {
					notificationManager2 = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				}
				Notification localNotification = new Notification(
						android.R.drawable.stat_sys_warning, "账户余额低",
						System.currentTimeMillis());
				localNotification.icon = R.drawable.icon;
				localNotification.flags = Notification.FLAG_AUTO_CANCEL;
				Intent localIntent = new Intent(this, ChargeMainActivity.class);
				localIntent.putExtra("Source", "LowBlanceNotification");
				PendingIntent localPendingIntent = PendingIntent.getActivity(
						this, 0, localIntent,
						PendingIntent.FLAG_ONE_SHOT);
				localNotification.setLatestEventInfo(this, "账户余额低", "点击充值",
						localPendingIntent);
				// 发出通知
				notificationManager2.notify(9999, localNotification);
				failTimes++;
				long now = System.currentTimeMillis();
				// 写提醒次数
				ContentHelper.store(this.getDataAccess(),
						"SettingNotifyTimes",
						String.valueOf(failTimes));
				// 写上次提醒时间
				ContentHelper
						.store(this.getDataAccess(),
								"SettingLastNotifyTime",
								String.valueOf(now));
			}
		}

		// The loader is created and started before the views that are built next.
		shelfDataLoader = new ShelfDataLoader(this, null);
		shelfDataLoader.start();
		bookTask = new BookTask(this);

		bookShelfView = new BooksView(this);
		bookStoreView = new BookStoreView(this);
		thirdScreenView = new FindView(this);
		userCenterView = new UserCenterTitleView(this);

		trackEvent("OpenApp", "", "", "OpenApp", "",
				app.channel);

		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		app.screenHeight = screenHeight;
		app.screenWidth = screenWidth;

		// The buttons and container must be found before switchScreen runs, since it uses all of
		// them.
		tab1Button = (TextView) findViewById(R.id.main_btn1);
		tab2Button = (TextView) findViewById(R.id.main_btn2);
		tab3Button = (TextView) findViewById(R.id.main_btn3);
		tab4Button = (TextView) findViewById(R.id.main_btn4);
		tab5Button = (TextView) findViewById(R.id.main_btn5);
		newIconView = (ImageView) findViewById(R.id.icon_new);
		redPointIcon = (ImageView) findViewById(R.id.icon_red_point_main);

		contentContainer = (FrameLayout) findViewById(R.id.main_container);
		adView = (AdView) findViewById(R.id.main_ad);
		adView.setPositionMark("main");

		tab1Button.setOnClickListener(tabClickListener);
		tab2Button.setOnClickListener(tabClickListener);
		tab3Button.setOnClickListener(tabClickListener);
		tab4Button.setOnClickListener(tabClickListener);
		tab5Button.setOnClickListener(tabClickListener);

		newIconSetting = ContentHelper.lookup(getDataAccess(),
				"SettingNewIcon8", "0");
		// The "new" badge shows until the stored value is something other than "0".
		if (newIconSetting.equalsIgnoreCase("0")) {
			newIconView.setVisibility(View.VISIBLE);
		} else {
			newIconView.setVisibility(View.GONE);
		}
		menuHelper = new ChmToolbar(this, contentContainer);
		mainScreen = Integer.parseInt(ContentHelper.lookup(getDataAccess(),
				"SettingMainScreen", "-1"));

		// When the app has book assets, the stored screen is forced to 0 before the defaults
		// below.
		if (app.hasBookAssets()) {
			mainScreen = 0;
			ContentHelper.store(getDataAccess(),
					"SettingMainScreen", "0");
		}

		// 首次进入默认显示找书界面
		if (mainScreen == -1) {
			mainScreen = 3;
			ContentHelper.store(getDataAccess(),
					"SettingMainScreen", "3");
		} else if (mainScreen != 1) {
			mainScreen = 0;
			ContentHelper.store(getDataAccess(),
					"SettingMainScreen", "0");
		}

		isHdEnabled = ContentHelper
				.lookup(getDataAccess(), "SettingHD", "0")
				.equalsIgnoreCase("1");
		switchScreen();

		// Posted to the handler instead of run here, so it runs after onCreate has returned.
		uiHandler.post(new StartupRunnable(this));

		if (adRequestManager != null) {
			JSONObject obj = adRequestManager.readConfig();
			if (obj != null) {
				try {
					feedBackLastPostId = obj.getString("FeedBackLastPostId");
					String lookup = "0";
					lookup = ContentHelper.lookup(getDataAccess(),
							"FeedBackLastPostId", "0");
					// Example: a config id "42" against a stored "40" sets the new-feedback flag
					// and stores "42", so the same id does not set it again; a parse or JSON error
					// is printed and skipped.
					if (Integer.parseInt(feedBackLastPostId) > Integer
							.parseInt(lookup)) {
						// 有新的反馈信息
						ContentHelper.store(getDataAccess(),
								"SettingFeedBackNew", "1");
						ContentHelper.store(getDataAccess(),
								"FeedBackLastPostId",
								feedBackLastPostId);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		String str = ContentHelper.lookup(getDataAccess(),
				"SettingFeedBackNew", "-1");
		// With the stored value "1" the red dot shows and with "0" it hides; the default "-1"
		// matches neither branch, leaving the layout's visibility.
		if ("1".contains(str)) {
			redPointIcon.setVisibility(View.VISIBLE);
		} else if ("0".contains(str)) {
			redPointIcon.setVisibility(View.GONE);
		}
		// 记录打开应用次数
		int openAppTimes = Integer.parseInt(ContentHelper.lookup(
				getDataAccess(), "SettingOpenAppTimes", "0"));
		// The open counter grows by one on each create.
		openAppTimes++;
		ContentHelper.store(getDataAccess(),
				"SettingOpenAppTimes",
				String.valueOf(openAppTimes));
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The store screen closes its settings and the other screens show the shelf popup;
		// returning false keeps the system options menu from opening.
		if (mainScreen == 2) {
			if (bookStoreView != null) {
				bookStoreView.tryCloseSettings();
			}
		} else {
			menuHelper.showBooksPopup(bookShelfView);
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		if (bookShelfView != null) {
			// The shelf sync is waited for first, then the worker threads are joined; these joins
			// block the UI thread until each one ends.
			bookShelfView.waitForSync();
		}

		joinThread(backgroundThread);
		joinThread(bookDownloadThread);
		joinThread(syncThread);
		joinThread(versionCheckThread);
		joinThread(settingsUploadThread);
		dismissDialog(progressDialog);

		try {
			if (menuHelper != null) {
				menuHelper.hide();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			String workingDir = app.getHelper().getBookDirectory();
			File dir = new File(workingDir);
			// Only direct entries of the book directory are deleted; listFiles returns null when
			// the directory does not exist, which skips the loop.
			File[] files = dir.listFiles();
			if (files != null)
				for (int i = 0; i < files.length; i++) {
					if (files[i] != null) {
						files[i].delete();
					}
				}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (shelfDataLoader != null) {
				shelfDataLoader.cancelLoading();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Stops the remote service when the current user has no books; each step has its own
			// catch so a failure does not skip the later cleanup.
			if (appStarted) {
				app.clearVisitedUrls();
				ArrayList<BookRecord> books = getDataAccess().getBooksSorted(
						true, null, app.getQdUserId());
				if (books == null || books.size() == 0) {
					try {
						stopService(new Intent(MainActivity.this,
								RemoteService.class));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();

		try {
			// The bitmap is released after super.onDestroy, and the field cleared so
			// getSplitBitmap would decode it again.
			if (splitBitmap != null)
				splitBitmap.recycle();
			splitBitmap = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			StatTracker.flush(app);

			// The statistics are flushed before the content provider is asked to delete the
			// closedb URI.
			Uri ui = Uri.parse(app.getContentUri() + "closedb");
			getContentResolver().delete(ui, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The page on screen handles the key and its result is returned; only a mainScreen outside
		// 0 to 4 reaches the base class.
		if (mainScreen == 0 || mainScreen == 1) {
			return bookShelfView.onKeyDown(keyCode, event);
		} else if (mainScreen == 2) {
			return bookStoreView.onKeyDown(keyCode, event);
		} else if (mainScreen == 3) {
			return thirdScreenView.onKeyDown(keyCode, event);
		} else if (mainScreen == 4) {
			return userCenterView.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// The intent's book-opening extras are handled first; then at most one of the following
		// branches runs, in the order download, category, screen.
		handleIntent(intent);

		if (intent != null && intent.hasExtra("IsDownloadAll")) {
			int qdBookId = intent.getIntExtra("QDBookId", -1);
			if (qdBookId > 0) {
				if (intent.hasExtra("IsStartDownload")) {
					showDownloadDialog(qdBookId, true);
				} else {
					showDownloadDialog(qdBookId, false);
				}
			}
		} else if (intent != null && intent.hasExtra("GoToCategory")
				&& intent.hasExtra("ChannelId")) {
			// 切换到书城页面并显示分类
			String categoryName = intent.getStringExtra("GoToCategory");
			final String channelId = intent.getStringExtra("ChannelId");
			if (categoryName != null && categoryName.length() != 0
					&& channelId != null && channelId.length() != 0) {
				// The page is switched only when not already on the store, then the category is
				// shown.
				if (mainScreen != 2) {
					mainScreen = 2;
					switchScreen();
				}
				if (bookStoreView != null)
					bookStoreView.showCategory(categoryName, channelId);
			}
		} else if (intent != null && intent.hasExtra("MainScreen")) {
			// 如果需要切换屏幕的话
			int mainScreen = intent.getIntExtra("MainScreen", 0);
			// The local mainScreen shadows the field; the page is rebuilt only when it changes,
			// and ViewIndex then selects a store page.
			if (this.mainScreen != mainScreen) {
				this.mainScreen = mainScreen;
				switchScreen();
			}
			if (intent.hasExtra("ViewIndex")) {
				int viewIndex = intent.getIntExtra("ViewIndex", 0);
				if (bookStoreView != null)
					bookStoreView.selectPage(viewIndex);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The timer and receiver set up in onResume are released here, so the two methods must
		// stay paired.
		pollTask.cancel();
		pollTimer.cancel();
		pollTask = null;
		pollTimer = null;
		unregisterReceiver(serviceReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();

		if (bookShelfView != null)
			bookShelfView.loadCategories();

		if (mainView != null)
			mainView.refreshPlugins();
		
		if (userCenterView != null && mainScreen == 4) {
			userCenterView.refreshAll();
		}

		// The task first runs after 100 ms and then every 2000 ms on the timer's own thread, until
		// onPause cancels it.
		pollTask = new RefreshTask(this);
		pollTimer = new Timer();
		pollTimer.schedule(pollTask, 100L, 2000L);

		IntentFilter filter = new IntentFilter();
		// The receiver hears the remote service's completion and book-added broadcasts only while
		// the activity is resumed.
		filter.addAction("com.jaltelio.QDReader.service.remote.qdcomplete");
		filter.addAction("com.jaltelio.QDReader.service.remote.bookadded");

		registerReceiver(serviceReceiver, filter);

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
