/*
 * Hosts a web page inside a freshly built WebView and moves between the loading, failed and page
 * layouts. initViews creates the WebView, exposes AppSDK to page script, loads url and arms a
 * 30-second timer. onPageLoaded sets pageLoaded, sends message 3 and cancels the timer;
 * TimeoutTask sends message 2 if the page is still unloaded. Network changes reach the page script
 * only after it has loaded.
 */
package com.quararex.recommend.ui;


import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.quararex.recommend.js.AppSDK;
import com.quararex.recommend.config.RecommendCache;
import com.quararex.recommend.ApkInstallLauncher;

public class HtmlBaseActivity extends DownloadApkActivity {
	protected LinearLayout webviewLayout = null;
	protected WebView webView = null;
	/**
	 * Reset to false by each initViews and set by onPageLoaded; it gates the timeout message and
	 * the connectionChange calls.
	 */
	public boolean pageLoaded = false;
	protected TimeoutTask timeoutTask = null;
	protected String url = "";
	/**
	 * Receives message 2 on timeout and message 3 once the page has loaded.
	 */
	protected Handler handler = new PageStateHandler(this);

	public WebView getWebView () {
		return webView;
	}

	protected final void showWebLayout() {
		if (loadingLayout != null)
			loadingLayout.setVisibility(View.GONE);
		if (failedLayout != null)
			failedLayout.setVisibility(View.GONE);
		if (webviewLayout != null)
			webviewLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initViews() {
		super.initViews();
		String strTip = "正在加载推荐列表...";
		// Shows the loading state before the WebView exists; subclasses may overwrite this text
		// afterwards.
		showLoadingLayout(strTip);	
		webviewLayout = (LinearLayout) findViewById(ApkInstallLauncher.getResourceId(this, "webviewLayout"));
		if (webviewLayout != null) {
			// On a reload, the previous WebView is detached, its cache is cleared and it is
			// destroyed before a new one is made.
			if (webView != null) {
				webviewLayout.removeAllViews();
				webView.clearCache(true); 
				webView.destroy();
				webView = null;
			}

			webView = new WebView(this);
			webviewLayout.addView(webView, new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			
			webView.getSettings().setLoadsImagesAutomatically(true);
			webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setAppCacheEnabled(true);
			webView.getSettings().setAppCachePath(this.getApplicationContext().getDir("cache", MODE_PRIVATE)
					.getPath());
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			// 8388608 bytes is 8 MiB.
			webView.getSettings().setAppCacheMaxSize(8388608);
			webView.setHorizontalScrollBarEnabled(false);
			webView.setVerticalScrollBarEnabled(false);
			webView.setWebViewClient(new PageWebViewClient(this));		
			webView.setWebChromeClient(new PageChromeClient(this));
			webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
			// Page script can call the AppSDK object under the global name "AppSDK".
			webView.addJavascriptInterface(new AppSDK(this), "AppSDK");
			webView.loadUrl(url);
			Log.d("Rmd2.3h", "LoadUrl_ivan: " +url); 
			RecommendCache.getInstance().beginTime = System.currentTimeMillis();
			String logLoadTime = "Begin LoadWebView:" + System.currentTimeMillis();
			Log.d("Rmd2.3h", logLoadTime);
			
			// 30 秒内页面未加载完成则按超时处理
			pageLoaded = false;
			// Cancels the previous load's timer so only the latest load can time out.
			handler.removeCallbacks(timeoutTask);
			timeoutTask = new TimeoutTask();
			handler.postDelayed(timeoutTask, 30000);
		}
	}

	public final void reloadWebView() {
		if (webView != null) {
			// Runs through runOnUiThread so the call is safe from any thread; it does nothing
			// without a WebView.
			runOnUiThread(new WebViewInvalidator(this));
		}
	}

	@Override
	protected final void reloadPage() {		
		webView.clearCache(false);
		// Each reload appends one more ";", e.g. "…#abc;" becomes "…#abc;;".
		url = url + ";";
		initViews();
	}
	

	public final void setPageUrl(String urlStr) {
		url = urlStr + "#" + RecommendCache.getInstance().deviceId +";";
	}

	/**
	 * Events before the page has loaded are dropped, not queued.
	 */
	public final void onNetworkChanged(boolean isConnectioned) {
		if (webView != null) {
			if (isConnectioned) {
				if (pageLoaded)
					webView.loadUrl("javascript:WebJS.connectionChange('online')");
			} else {
				if (pageLoaded)
					webView.loadUrl("javascript:WebJS.connectionChange('offline')");
			}
		}
	}

	public final void onPageLoaded() {
		pageLoaded = true;
		handler.sendEmptyMessage(3);
		handler.removeCallbacks(timeoutTask);		
	}

	class TimeoutTask implements Runnable {

		public void run() {
			// Checked again when the timer runs, so a timer that runs after the page has loaded
			// sends nothing.
			if (!pageLoaded) {
				handler.sendEmptyMessage(2);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, which subclasses call only after super.onCreate
		// returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Stops a pending timeout from posting to the handler after destruction.
		handler.removeCallbacks(timeoutTask);
		if (webviewLayout != null)
			webviewLayout.removeAllViews();
		if (webView != null) {

			webView.clearCache(false); 
			webView.freeMemory();
			webView.destroy();
			webView = null;
		}
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back finishes the activity rather than navigating the WebView history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
