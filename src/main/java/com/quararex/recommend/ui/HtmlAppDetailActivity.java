/*
 * Shows the details of one app in the WebView built by HtmlBaseActivity. The page address is
 * formed from the "appid" and "from" intent extras, and the "appname" extra becomes the screen
 * title. A static reference set in onCreate and cleared in onDestroy is exposed through
 * getInstance.
 */
package com.quararex.recommend.ui;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.quararex.recommend.AppInfo;
import com.quararex.recommend.ApkInstallLauncher;

//显示单个应用详情的界面
public class HtmlAppDetailActivity extends HtmlBaseActivity
{
	protected String appId = "";
	protected String appName = "";
	protected String from = "";

	protected AppInfo appInfo = null;

	private static HtmlAppDetailActivity instance = null;

	public static HtmlAppDetailActivity getInstance()
	{
		return instance;
	}

	public HtmlAppDetailActivity()
	{
		// Only the base address is set here; onCreate appends the query before initViews loads it.
		url = "https://h5.recommend.example/2001/detail.html";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(ApkInstallLauncher.getLayoutId(this, "sdw_recommend_html_detail"));
		instance = this;
		Intent i = getIntent();
		appId = i.getStringExtra("appid");
		appName = i.getStringExtra("appname");
		from = i.getStringExtra("from");
		// For example, appid "42" and from "list" give "…/detail.html?appid=42&from=list"; a
		// missing extra is concatenated as "null".
		url = url + "?appid=" + appId + "&from=" + from;
		// Must follow setContentView and the url build, since the base initViews looks up the
		// layout and loads url.
		initViews();
	}

	@Override
	public final WebView getWebView()
	{
		return webView;
	}

	@Override
	protected final void initViews()
	{
		super.initViews();
		TextView tv = (TextView) findViewById(ApkInstallLauncher.getResourceId(this, "title"));
		if(tv != null)
		{
			tv.setText(appName);
		}

		// Replaces the list-loading text that the base initViews just set.
		tv = (TextView) findViewById(ApkInstallLauncher.getResourceId(this, "loadingTextView"));
		if(tv != null)
		{
			String s = "正在加载详情...";
			tv.setText(s);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cleared unconditionally, even if a newer instance has since set it.
		instance = null;
	}
}
