/*
 * Shows the recommendation list page. The constructor fixes the page address, including the device
 * id. onCreate loads the page, asks AppRecommendManager to refresh and upload data, and registers
 * package and network receivers; onDestroy unregisters them.
 */
package com.quararex.recommend.ui;

import android.content.Context;
import android.os.Bundle;

import com.quararex.recommend.AppRecommendManager;
import com.quararex.recommend.config.RecommendCache;
import com.quararex.recommend.receiver.NetworkReceiver;
import com.quararex.recommend.receiver.PackageInfoReceiver;
import com.quararex.recommend.ApkInstallLauncher;

public class HtmlAppListActivity extends HtmlBaseActivity
{
	private static HtmlAppListActivity instance = null;
	private NetworkReceiver networkReceiver = null;

	public static HtmlAppListActivity getInstance()
	{
		return instance;
	}

	public HtmlAppListActivity()
	{
		// deviceId is read from RecommendCache at construction, so it must already be set when the
		// activity is instantiated.
		this.setPageUrl("https://h5.recommend.example/2001/index.html");
	}

	@Override
	protected final void initViews()
	{
		super.initViews();
		// reloadPage also goes through this override, so every reload refreshes the cached data as
		// well.
		RecommendCache.getInstance().refreshData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(ApkInstallLauncher.getLayoutId(this, "sdw_recommend_html_list"));
		instance = this;
		initViews();
		Context context = RecommendCache.getInstance().getContext();
		AppRecommendManager.refreshAppListIfNeeded(context,this); 
		AppRecommendManager.uploadActionLogIfNeeded(context,this);
		AppRecommendManager.uploadAppInfoIfNeeded(context,this);
		AppRecommendManager.uploadVersionInfo(context,this);
		PackageInfoReceiver.register(this);
		networkReceiver = new NetworkReceiver();
		// Registered on the application context; onDestroy unregisters with the same context.
		networkReceiver.register(getApplicationContext());
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		PackageInfoReceiver.unregister(this);
		networkReceiver.unregister(getApplicationContext());
		// Cleared only if it still points here, so a newer instance created earlier keeps its
		// reference.
		if (instance == this) instance = null;
	}
}
