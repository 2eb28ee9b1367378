package com.jaltelio.QDReader.cpa;

import android.webkit.JavascriptInterface;

/**
 * Calls the promotion page makes on window.SDK.
 */
final class JsBridge
{
	JsBridge(CPAActivity activity)
	{
		this.activity = activity;
	}

	@JavascriptInterface
	public final void download(String url, String packageName, String appName, String price, String signature)
	{
		float p = 0;
		try
		{
			p = Float.parseFloat(price);
		}
		catch (Exception e)
		{
			p = 0;
		}
		activity.helper.download(url, packageName, appName, p, signature);
	}

	@JavascriptInterface
	public final boolean isInstalled(String packageName)
	{
		return activity.helper.isInstalled(packageName);
	}

	@JavascriptInterface
	public final void open(String packageName)
	{
		activity.helper.open(packageName);
	}

	@JavascriptInterface
	public final void login()
	{
		activity.requireLogin();
	}

	final CPAActivity activity;
}
