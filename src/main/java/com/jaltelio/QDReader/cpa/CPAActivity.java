/*
 * Screen that shows a web page in a WebView and loads the list data. onCreate configures the
 * WebView, exposes a JsBridge to page script as "SDK", loads the page with the app channel and
 * then calls startLoading. startLoading shows the spinner, hides the title and runs CPAListLoader
 * in the background. getHandler gives the package's classes balanceHandler so a background result
 * can reach the main thread. Two receivers, one for the service's download-complete broadcast and
 * one for package installs, live from onCreate to onDestroy. Back steps through WebView history
 * before finishing, and onResume reloads the page.
 */
package com.jaltelio.QDReader.cpa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader_C2851753.R;

public class CPAActivity extends BaseActivity
{

    /**
     * The handler and receivers are built before onCreate so they exist when it registers them.
     * The no-argument Handler constructor binds to the constructing thread's looper, which for an
     * Activity is the main one.
     */
    public CPAActivity()
    {
        balanceHandler = new BalanceHandler(this);
        downloadReceiver = new DownloadCompleteReceiver(this);
        packageReceiver = new PackageAddedReceiver(this);
    }

    /**
     * May run again after onCreate (PackageOpenHandler calls it after a successful claim). The
     * title stays hidden until BalanceHandler decides to show it.
     */
    public final void startLoading()
    {
        progressBar.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
        runInBackground(new CPAListLoader(this));
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestFeature must precede setContentView, or the platform throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.cpa_layout);
        helper = new CPAHelper(this);
        trackEvent(getIntent().getStringExtra("Source"), "", "", "CPAList", "", app.userId);
        webView = (WebView)findViewById(R.id.webview);
        backButton = (Button)findViewById(R.id.btnBack);
        titleView = (TextView)findViewById(R.id.cpa_layout_title);
        browserProgress = (ProgressBar)findViewById(R.id.browser_progress);
        progressBar = (ProgressBar)findViewById(R.id.cpa_layout_progress);
        // Stays hidden until CPAWebViewClient.onPageStarted shows it.
        browserProgress.setVisibility(View.GONE);
        webView.setWebViewClient(new CPAWebViewClient(this));
        webView.setWebChromeClient(new CPAChromeClient(this, this));
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);//设定支持javascript
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setDatabaseEnabled(true);
        // getDir creates the private "database" directory if it is missing; setDatabasePath points
        // the WebView's database storage there.
        String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        ws.setDatabasePath(dir);
        ws.setDomStorageEnabled(true);

        webView.addJavascriptInterface(new JsBridge(this), "SDK");
        webView.loadUrl((new StringBuilder("https://h5.partner.example/reader/index.html?channelid=")).append(app.channel).toString());
        backButton.setOnClickListener(new BackButtonListener(this));
        // Needs progressBar and titleView, so it runs only after the findViewById calls above.
        startLoading();
        // Registered once, as onDestroy unregisters, and kept while stopped: the package-added
        // broadcast comes while the system installer is in front.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jaltelio.QDReader.cpa.CPAService.downloadcomplete");
        registerReceiver(downloadReceiver, filter);
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(Intent.ACTION_PACKAGE_ADDED);
 		// Package-added broadcasts carry a package: URI, so without this data scheme the filter
 		// would match none of them.
 		filter2.addDataScheme("package");
        registerReceiver(packageReceiver, filter2);
    }

    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the two registrations in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(downloadReceiver);
        unregisterReceiver(packageReceiver);
    }

    /**
     * Back is consumed whether it navigates the WebView or finishes the screen. Any other key
     * returns false without calling super.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean flag;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (webView.canGoBack())
                webView.goBack();
            else
                finish();
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }

    public void onResume()
    {
        super.onResume();
        // onResume also follows onCreate, so the page just requested by loadUrl is reloaded once
        // at start.
        webView.reload();
        // helper is assigned in onCreate, which always precedes onResume, so it is set here. The
        // data is refreshed only when its state equals 104.
        if (helper.state == 104)
            helper.refreshData();
    }

    protected void onStart()
    {
        super.onStart();
    }

    protected void onStop()
    {
        super.onStop();
    }

    public CPAHelper helper;
    private Handler balanceHandler;
    private BroadcastReceiver downloadReceiver;
    private BroadcastReceiver packageReceiver;
    WebView webView;
    TextView titleView;
    Button backButton;
    ProgressBar progressBar;
    ProgressBar browserProgress;

	static Handler getHandler(CPAActivity activity)
	{
		return activity.balanceHandler;
	}
}
