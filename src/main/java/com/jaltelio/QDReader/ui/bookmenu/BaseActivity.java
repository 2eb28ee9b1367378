/*
 * Base activity for the book menu screens, holding shared services created lazily or in onCreate.
 * These include the application handle, a toast helper, two stat trackers, a four-thread executor,
 * soft-reference bitmap caches for decoded files and resources, and notification helpers. Helpers
 * here open login, browser, feedback and share screens. onActivityResult handles the login result
 * for request code 100 and runs completeListener once on success. onDestroy flushes and stops the
 * trackers, shuts down the executor and recycles every cached bitmap that is still reachable.
 * Subclasses must call super.onCreate before using app or toaster.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.jaltelio.QDReader.DataAccess.ReaderDataAccess;
import com.jaltelio.QDReader.stat.HttpUtil;
import com.jaltelio.QDReader.stat.StatTracker;
import com.jaltelio.QDReader.stat.UedasStat;
import com.jaltelio.QDReader.ui.bookmenu.ToastHelper;
import com.jaltelio.QDReader.ui.woa.LoginPopupwindowActivity;
import com.jaltelio.QDReader.support.AccountSession;
import com.jaltelio.QDReader.support.DialogHelper2;
import com.jaltelio.QDReader.support.BookListAdapter;
import com.jaltelio.QDReader_C2851753.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseActivity extends Activity
{
	public BaseApplication app;
	/**
	 * Maps a file path to a SoftReference of its decoded Bitmap; the memory can be reclaimed while
	 * the key stays in place.
	 */
	public HashMap bitmapCache = new HashMap();
	StatTracker statTracker;
	public OnCompleteListener completeListener;
	private String[] quotes;
	private HashMap resourceBitmapCache;
	private ExecutorService executor;
	public NotificationManager notificationManager;
	public ProgressDialog loadingDialog;
	public ProgressDialog progressDialog;
	public ToastHelper toaster;
	UedasStat uedasStat;

    /**
     * Counts as logged in only when the session cookie is present and contains the "cmfuToken"
     * marker.
     */
    public static boolean isLoggedIn()
    {
        String cookie=AccountSession.getCookie();
        return cookie!=null&&cookie.indexOf("cmfuToken")>=0;
    }

    public static void dismissDialog(Dialog dialog)
    {
        if (dialog!=null&&dialog.isShowing()){
            DialogHelper2.dismissDialog(dialog);
        }
    }

	public ReaderDataAccess getDataAccess(){
		return ((BaseApplication)getApplication()).getDataAccess();
	}

	/**
	 * The login screen is started with request code 100, which onActivityResult matches; with no
	 * network only a toast is shown.
	 */
	public final void requireLogin(){
		if (!HttpUtil.isNetworkAvailable(this))
			this.toaster.show(this, getResources().getString(R.string.wufalianjiedaowangluo),Toast.LENGTH_SHORT);
		else{
			Intent intent = new Intent();
			intent.setClass(this, LoginPopupwindowActivity.class);
			startActivityForResult(intent, 100);
		}
	}

	public final void openUrl(String url){
		Intent intent1 = new Intent();
		intent1.setClass(this, BrowserActivity.class);
		intent1.putExtra("Url", url);
		startActivity(intent1);
	}

	/**
	 * The quote file is read and split on "|" once, then kept in the quotes field for later calls.
	 */
	public final String getRandomQuote(){
		if (this.quotes == null)
			this.quotes = new String(BookListAdapter.readAsset(this,"mingju.txt")).split("\\|");
		int i = new Random().nextInt(this.quotes.length);
		return "每日一句:" + this.quotes[i];
	}

	public final void openFeedback(){
		Intent intent = new Intent();
		intent.setClass(this, SubmitFeedBackActivity.class);
		startActivity(intent);
	}

	/**
	 * Rounds to the nearest whole value: 3 px at density 2.0 gives 1.5 + 0.5, which is 2.
	 */
	public final int pxToDp(float px){
		return (int)(px / getResources().getDisplayMetrics().density + 0.5F);
	}

	public final void openViewUrl(String url){
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}

	/**
	 * 10 dp at density 1.5 gives 15.5, truncated to 15.
	 */
	public final int dpToPx(float dp){
		return (int)(dp * getResources().getDisplayMetrics().density + 0.5F);
	}

	public final Bitmap getCachedBitmap(String path){
		Bitmap bitmap = null;
		SoftReference softReference = (SoftReference)this.bitmapCache.get(path);
		if (softReference != null)
			bitmap = (Bitmap)softReference.get();
		// A cleared reference and a recycled bitmap both cause a fresh decode; if decodeFile
		// returns null, a null reference is stored and the next call tries again.
		if ((bitmap == null) || (bitmap.isRecycled())){
			bitmap = BitmapFactory.decodeFile(path);
			this.bitmapCache.put(path, new SoftReference(bitmap));
		}
		return bitmap;
	}

	public final void runInBackground(Runnable runnable){
		// Recreated when missing or shut down, so calls made after onDestroy's shutdown start a
		// new pool.
		if ((this.executor == null) || (this.executor.isShutdown()))
			this.executor = Executors.newFixedThreadPool(4);
		this.executor.submit(runnable);
	}

	public final void showNotification(String title, String text)
	{
		if (this.notificationManager == null)
			this.notificationManager = ((NotificationManager)getSystemService("notification"));
		Notification notification = new Notification(android.R.drawable.stat_notify_error, title,
				System.currentTimeMillis());
		notification.icon = R.drawable.icon;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(this, title, text,
				PendingIntent.getActivity(this, 0, new Intent(),
						PendingIntent.FLAG_ONE_SHOT));
		String str = String.valueOf(System.currentTimeMillis());
		// The id is the last three digits of the current time in milliseconds, 0 to 999; a time
		// ending in 4567 gives id 567.
		int i = Integer.valueOf(str.substring(-3 + str.length())).intValue();

		this.notificationManager.notify(i, notification);
	}


	/**
	 * Every event goes to both trackers, in the same order, and each tracker is created on first
	 * use.
	 */
	public final void trackEvent(String category, String action, String label, String value, String result, String step){
		if (this.uedasStat == null){
			this.uedasStat = new UedasStat(this);
		}
		this.uedasStat.trackStat(category, action, label, value, result, step);
		if(this.statTracker==null){
			this.statTracker = new StatTracker(this);
		}
		this.statTracker.track(category, action, label, value, result, step);
		String logString = "CmfuTracker," + category + "," + action
				+ "," + label + "," + value + "," + result + "," + step;
	}

	public final void shareApp(){
		Intent intent = new Intent("android.intent.action.SEND");
		intent.setType("text/plain");
		intent.putExtra("android.intent.extra.SUBJECT", "分享");
		intent.putExtra("android.intent.extra.TEXT",
						"推荐一个很好用的小说阅读器，墨香读书，下载地址:http://download.reader.example/apk/Reader.apk");
		startActivity(intent.createChooser(intent, "墨香读书分享"));
	}

	/**
	 * Keys are boxed resource ids; unlike getCachedBitmap, a recycled bitmap here is returned as
	 * it is and not decoded again.
	 */
	public final Bitmap getResourceBitmap(int resId){
		if (this.resourceBitmapCache == null)
			this.resourceBitmapCache = new HashMap();
		// A resource is decoded the first time its id is seen and again after its soft reference is cleared.
		Bitmap bitmap = null;
		SoftReference softReference = (SoftReference)this.resourceBitmapCache.get(Integer.valueOf(resId));
		if (softReference != null)
			bitmap = (Bitmap)softReference.get();
		if (bitmap == null){
			bitmap = BitmapFactory.decodeResource(getResources(), resId);
			this.resourceBitmapCache.put(resId, new SoftReference(bitmap));
		}
		return bitmap;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// A result of RESULT_CANCELED reports failure and RESULT_OK success; any other
		// code shows nothing.
		if (requestCode == 100)
			if (resultCode != RESULT_CANCELED){
				if (resultCode == RESULT_OK){
					this.toaster.show(this, getResources().getString(R.string.dengluchenggong),Toast.LENGTH_LONG);
					// The listener is cleared after it runs, so a later successful login does not
					// repeat the action it was waiting for.
					if(completeListener!=null){
						completeListener.onComplete();
						completeListener=null;
					}
				}	
			}else{

				this.toaster.show(this, getResources().getString(R.string.denglushibai),Toast.LENGTH_LONG);
			}
	}

	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.app =(BaseApplication)getApplication();
		this.toaster = new ToastHelper();
	}

	protected void onDestroy(){
		if(uedasStat != null)
			uedasStat.shutdown();
		if(statTracker!=null)
			statTracker.flush();
		// shutdown lets tasks already submitted finish but accepts no new ones; any error is
		// printed and does not stop the rest of the cleanup.
		try{
			if (this.executor != null)
				this.executor.shutdown();
		} catch (Throwable throwable){
			throwable.printStackTrace();
		}
		// Only bitmaps whose soft reference still holds a value are recycled; the map is then
		// emptied so no recycled bitmap can be handed out again.
		Iterator iterator = this.bitmapCache.values().iterator();
		SoftReference softReference;
		Bitmap bitmap;
		while (iterator.hasNext()){
			softReference = (SoftReference)iterator.next();
			bitmap = (Bitmap)softReference.get();
			if (bitmap == null)
				continue;
			bitmap.recycle();
		}
		this.bitmapCache.clear();
		if (this.resourceBitmapCache != null){
			iterator = this.resourceBitmapCache.values().iterator();
			while (iterator.hasNext()){
				softReference = (SoftReference)iterator.next();
				bitmap = (Bitmap)softReference.get();
				if (bitmap == null)
					continue;
				bitmap.recycle();
			}
			this.resourceBitmapCache.clear();
		}
		System.gc();
		super.onDestroy();
	}

	protected void onStop(){
		super.onStop();
	}
}
