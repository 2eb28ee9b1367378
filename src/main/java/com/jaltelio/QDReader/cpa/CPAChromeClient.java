package com.jaltelio.QDReader.cpa;

import android.content.Context;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.app.AlertDialog;

/**
 * Shows the page's load progress in the browser progress bar and its alerts as dialogs.
 */
final class CPAChromeClient extends WebChromeClient
{
	CPAChromeClient(CPAActivity activity, Context context)
	{
		this.activity = activity;
		this.context = context;
	}

	public final void onProgressChanged(WebView view, int newProgress)
	{
		super.onProgressChanged(view, newProgress);
		activity.browserProgress.setProgress(newProgress);
	}

	public final boolean onJsAlert(WebView view, String url, String message, JsResult result)
	{
		if (activity.isFinishing())
			return false;
		new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
		result.confirm();
		return true;
	}

	final CPAActivity activity;
	private final Context context;
}
