/*
 * Application object that gathers device, channel and version data once in onCreate and serves
 * shared helpers to the rest of the app. onCreate fills identity fields in a fixed order: device
 * id, channel and source, screen size, guid, version, ad rule, login and user agent. Later steps
 * read values set by earlier ones. Data access and storage helpers are created lazily on first
 * request and reused. Several flags read from assets or settings are cached in tri-state ints,
 * where -1 means not yet read.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.DataAccess.ReaderDataAccess;
import com.jaltelio.QDReader.model.BookCaseHelper;
import com.jaltelio.QDReader.model.BookPackInfo;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.model.CoverInfo;
import com.jaltelio.QDReader.support.BookListAdapter;
import com.jaltelio.QDReader.support.CrashHandler;
import com.jaltelio.QDReader.storage.StorageDirectories;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

public class BaseApplication extends Application {
	public static Object lock = new Object();
	public String imei;
	public String channel;
	public String source;
	public String osVersion;
	public String deviceModel;
	public String userAgent;
	public int versionCode = 0;
	public String appVersion = "";
	public int launchCount;
	public boolean debugMode = false;
	public boolean adEnabled = true;
	public BookPackInfo loginInfo;
	public String userId = "0";
	public String platform = "Android";
	public String guid;
	public String flashVersion = "";
	public int screenWidth;
	public int screenHeight;
	public int minTabletWidth;
	public int balance = -1;
	public boolean chargeNotify = false;
	public boolean syncing = false;
	public boolean loginPrompted = false;
	public String secretKey;
	public int recommendState = -1;
	public boolean samsungInitDone = false;
	public int buildFlag;
	public int gzipSetting = -1;
	/**
	 * Tri-state cache for hasBookAssets: -1 not checked, 1 assets present, 0 absent or listing
	 * failed.
	 */
	private int bookAssetState = -1;	
	private int singleBookState = -1;
	private String packageNameCache;
	private ReaderDataAccess dbHelper;
	private StorageDirectories helper;
	/**
	 * Raw list of URL strings, created on first use and matched case-insensitively.
	 */
	private ArrayList visitedUrls;
	CrashHandler appInitializer;
	
	/**
	 * Drops the whole list; the next isNewUrl or addVisitedUrl call starts a fresh empty one.
	 */
	public final void clearVisitedUrls() {
		visitedUrls = null;
	}
	
    public final ReaderDataAccess getDataAccess() {
        if (this.dbHelper == null) {
            this.dbHelper = new ReaderDataAccess(this.getApplicationContext());
        }
        return dbHelper;
    }

    public final StorageDirectories getHelper() {
        if (this.helper == null) {
            this.helper = new StorageDirectories(this);
        }
        return helper;
    }

	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
	 * context rather than from an Activity.
	 */
	public final void openUrl(String url) {
		Intent browserIntent = new Intent("android.intent.action.VIEW",
				Uri.parse(url));
		browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startActivity(browserIntent);
	}
	
	/**
	 * Returns 0 when nobody is logged in, and loadUserInfo turns that into the "0" userId.
	 */
	public final long getQdUserId() {
		if (loginInfo == null) {
			return 0;
		}
		
		return loginInfo.bookId;
	}
	
	public final boolean isRecommendEnabled() {
        String recommendRule = new String(BookListAdapter.readAsset(this.getApplicationContext(), "recommend.txt"));
        // An empty recommend.txt or any value other than "0" enables recommendations; for example
        // "1" gives true and "0" gives false.
        return recommendRule.length() == 0 ||
                !recommendRule.equalsIgnoreCase("0");
	}
	
	/**
	 * The setting is read only on the first call; "1" gives true, while "0", a missing setting or
	 * an unparsable value like "x" caches 0 and gives false.
	 */
	public final boolean isGzipEnabled() {
		if (gzipSetting == -1) {
			String gzipSettingString = ContentHelper.lookup(getDataAccess(), "SettingGZip", "0");
			try {
				this.gzipSetting = Integer.valueOf(gzipSettingString);
			} catch (Exception e) {
				e.printStackTrace();
				this.gzipSetting = 0;
			}
		}
		
		return this.gzipSetting == 1? true : false;
	}
	
	/**
	 * loginInfo is left unchanged when the token is empty or parsing throws, so an earlier value
	 * survives.
	 */
	public final void loadUserInfo() {
		try {
    		String token = ContentHelper.lookup(getDataAccess(), "SettingUserToken", "");
    		if (token != null && token.length() > 0) {
    			loginInfo = BookPackInfo.parse(token);
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This runs even when parsing failed, so userId always matches the current loginInfo.
		userId = String.valueOf(getQdUserId());
	}
	
	public final boolean isMmarketChannel() {
		return channel.equals("mmmarket");
	}
	
	public final boolean hasBookAssets() {
		if (bookAssetState == -1) {
			try {
				// The result, including the 0 written after an IOException, is cached for the
				// process lifetime, so the listing is never retried.
				String assets[] = this.getResources().getAssets().list("books");
		    	if (assets != null && assets.length > 0) {		    	
		    		bookAssetState = 1;	    		
		    	} else {
		    		bookAssetState = 0;
		    	}
			} catch (IOException e) {
				e.printStackTrace();
				bookAssetState = 0;
			}
		}
	
		return bookAssetState == 1? true : false;
	}
	
	/**
	 * Only looks up the URL and does not record it; callers use addVisitedUrl for that.
	 */
	public final boolean isNewUrl(String url) {
		if (visitedUrls == null)
			visitedUrls = new ArrayList();
		
		for (int i = 0; i < visitedUrls.size(); i++) {
			String r = (String)visitedUrls.get(i);
			if (r.equalsIgnoreCase(url))
				return false;
		}
		
		return true;
	}
	
	public final boolean isNotSamsungNote2() {
		String channelString = new String(BookListAdapter.readAsset(this, "config.txt"));
        // The first '|'-separated field of config.txt is the channel, the same rule onCreate uses;
        // input with no fields gives true.
        String[] channelArray = channelString.split("\\|");
        
        if (channelArray.length > 0) {
        	String channel = channelArray[0];
        	if (channel.equalsIgnoreCase("samsungnote2preview") || channel.equalsIgnoreCase("samsungnote2release")) {
        		return false;
        	} else {
        		return true;
        	}
		} else {
			return true;
		}		
	}
	
	public final String getContentUri() {
		if (packageNameCache == null || packageNameCache.length() == 0) {
			packageNameCache = this.getPackageName();
		}
		
		return "content://" + packageNameCache + "/";
	}
	
	/**
	 * The full single-book edition ships its one book under assets/book; the check is cached
	 * like hasBookAssets.
	 */
	public final boolean isFullSingleVersion() {
		if (singleBookState == -1) {
			try {
				String assets[] = this.getResources().getAssets().list("book");
				singleBookState = (assets != null && assets.length > 0) ? 1 : 0;
			} catch (IOException e) {
				e.printStackTrace();
				singleBookState = 0;
			}
		}
		return singleBookState == 1;
	}

	/**
	 * An ad position stays enabled until the user closes it; the choice is kept in the settings.
	 */
	public final boolean isPositionEnabled(String position) {
		return !ContentHelper.lookup(getDataAccess(), "SettingAdClosed" + position, "0").equals("1");
	}

	public final void closeAdPosition(String position) {
		ContentHelper.store(getDataAccess(), "SettingAdClosed" + position, "1");
	}

	public final long getCurrentTime() {
		return System.currentTimeMillis();
	}

	/**
	 * Opens the data access if it is not open yet, so a service can use it right after.
	 */
	public final void ensureDatabaseReady() {
		getDataAccess();
	}

	/**
	 * Adds the URL only if no case-insensitive match exists, so the list holds no duplicates.
	 */
	public final void addVisitedUrl(String url) {
		if (visitedUrls == null)
			visitedUrls = new ArrayList();
		
		for (int i = 0; i < visitedUrls.size(); i++) {
			String r = (String)visitedUrls.get(i);
			if (r.equalsIgnoreCase(url))
				return;
		}
		
		visitedUrls.add(url);
	}
	
	@Override
    public void onCreate(){
        super.onCreate();
        // Crash handling is set up first so that the rest of onCreate runs after it.
        appInitializer = new CrashHandler();
        appInitializer.init(this);        
        // CookieSyncManager.createInstance must run before any later CookieSyncManager.getInstance
        // call.
        CookieSyncManager.createInstance(this);
        
        TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        
        try {
        	// Reading the device id can throw, for example without phone permission, and then imei
        	// falls through to the stored id below.
        	imei = tm.getDeviceId();
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        if (imei == null || imei.length()==0) {
	        CoverInfo c = getDataAccess().getSetting("UUID");
	        if (c == null) {
	        	// A random UUID loses its dashes (32 hex chars) and is cut to its first 15, then
	        	// saved under "UUID" so the same id returns on later launches.
	        	imei = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 15);
	        	getDataAccess().saveSetting("UUID", imei);
	        } else {
	        	imei = c.localPath;
	        }
        }
        
        String channelString = new String(BookListAdapter.readAsset(this, "config.txt"));
        
        String[] channelArray = channelString.split("\\|");
        
        if (channelArray.length > 0) {
			// For config.txt "abc|x" the channel is "abc".
			channel = channelArray[0];
		}
                
        CoverInfo c = getDataAccess().getSetting("Source");
        if (c == null) {
        	// The source is stored from the first channel seen and is read back after that, so a
        	// later change in config.txt does not change it.
        	source = channel;        	
        	getDataAccess().saveSetting("Source", source);
		} else {
			source = c.localPath;
		}

        osVersion = android.os.Build.VERSION.RELEASE;
        deviceModel = android.os.Build.MODEL;
        
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // The smaller side does not depend on orientation, so 720x1280 and 1280x720 both give 720.
        minTabletWidth = Math.min(screenWidth, screenHeight);
        
        // guid is made once and kept, like the stored UUID above.
        CoverInfo guidInfo = getDataAccess().getSetting("GUID");
        if (guidInfo == null) {
        	guid = UUID.randomUUID().toString();
        	getDataAccess().saveSetting("GUID", guid);
        } else {
        	guid = guidInfo.localPath;
        }
        
        PackageInfo packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
		    appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        
        String adRule = new String(BookListAdapter.readAsset(getApplicationContext(), "ad.txt"));
        
        // An empty rule or any value other than "0" leaves ads on; only "0" turns them off.
        if (adRule.length() == 0) {
            adEnabled = true;
        }

        if (adRule.equalsIgnoreCase("0")) {
            adEnabled = false;
        }
       
    	// Login must be loaded before the block below, because getQdUserId selects whose books are
    	// listed there.
    	loadUserInfo();
    	
    	try {
	    	// Applies only to the two listed source values on the listed device models; any parse
	    	// or data error is caught so startup continues.
	    	if ((source.equalsIgnoreCase("samsungnote2preview") || source.equalsIgnoreCase("samsungnote2release")) 
				&& (deviceModel.equalsIgnoreCase("GT-N7100") 
					|| deviceModel.equalsIgnoreCase("GT-N7102")
					|| deviceModel.equalsIgnoreCase("GT-N7108")
					|| deviceModel.equalsIgnoreCase("SCH-N719"))) {
	    			    		
				CoverInfo info = getDataAccess().getSetting("SettingSamsungInitTime");
				if (info != null) {
					long lastInitTime = Long.parseLong(info.localPath);
					int currentYear = Calendar.getInstance().get(Calendar.YEAR);
					
					// delete the local book files once the stored init time has run out
					if (lastInitTime != 0 && (lastInitTime + 889032704L < System.currentTimeMillis()
								|| currentYear >= 2013)) {
						ArrayList<BookRecord> detailBooks = (ArrayList<BookRecord>) this.getDataAccess().getBooksSorted(true, null, this.getQdUserId());
                    	for (BookRecord b: detailBooks) {
                    		BookCaseHelper.deleteBookFiles(b, this.getDataAccess());            
                    	}
						                        
	                    // Writing "0" makes the lastInitTime != 0 test fail on later launches, so
	                    // the deletion runs once.
	                    ContentHelper.store(this.getDataAccess(), "SettingSamsungInitTime", "0");
					}
				}	
			}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
              
        try {
        	// The suffix uses appVersion, versionCode and source, so this must come after they are
        	// set; if WebView creation throws, userAgent stays null.
        	userAgent = new WebView(this).getSettings().getUserAgentString();      
        	userAgent += " QDReaderAndroid/" +  appVersion +
		    		"/" + versionCode + "/" + source;
		} catch (Exception e) {
			e.printStackTrace();
		}
    }        
}
