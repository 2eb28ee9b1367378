/*
 * Base activity for the recommendation screens. It finds the shared buttons and the loading and
 * failed layouts by resource name through ApkInstallLauncher, and switches between the loading and
 * failed states. It splits task results from onTaskResult into the overridable onTaskSucceeded and
 * onTaskFailed hooks. reloadPage is an empty hook.
 */
package com.quararex.recommend.ui;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quararex.recommend.RecommendItem;
import com.quararex.recommend.ApkInstallLauncher;

import java.util.Map;

public class RecmdAppActivity extends Activity implements RecommendItem
{
	protected View loadingLayout;
	protected View failedLayout;

	/**
	 * Each view is looked up by name, and any that are missing are skipped.
	 */
	protected void initViews()
	{
		Button btn = (Button) findViewById(ApkInstallLauncher.getResourceId(this, "btnBack"));
		if(btn != null)
			btn.setOnClickListener(new BackButtonListener(this));
		btn = (Button) findViewById(ApkInstallLauncher.getResourceId(this, "btnDownloadList"));
		if(btn != null)
			btn.setOnClickListener(new DownloadListButtonListener(this));
		btn = (Button) findViewById(ApkInstallLauncher.getResourceId(this, "refreshButton"));
		if(btn != null)
			btn.setOnClickListener(new RefreshButtonListener(this));
		loadingLayout = findViewById(ApkInstallLauncher.getResourceId(this, "loadingLayout"));
		if(loadingLayout != null)
			loadingLayout.setVisibility(View.VISIBLE);
		failedLayout = findViewById(ApkInstallLauncher.getResourceId(this, "failedLayout"));
		// Both layouts are visible after this call; showLoadingLayout or showFailedLayout then
		// picks one.
		if(failedLayout != null)
			failedLayout.setVisibility(View.VISIBLE);
	}

	protected final void showLoadingLayout(String strTip)
	{
		if(loadingLayout != null)
			loadingLayout.setVisibility(View.VISIBLE);
		if(failedLayout != null)
			failedLayout.setVisibility(View.GONE);
		
		TextView tv = (TextView) findViewById(ApkInstallLauncher.getResourceId(RecmdAppActivity.this, "loadingTextView"));
		if(tv != null)
		{
			tv.setText(strTip);
		}
	}

	protected final void showFailedLayout(String strHint)
	{
		Log.d("Rmd2.3h", "showFailedLayout strHint:" +strHint);
		if(loadingLayout != null)
			loadingLayout.setVisibility(View.GONE);
		if(failedLayout != null)
			failedLayout.setVisibility(View.VISIBLE);
		TextView tv = (TextView) findViewById(ApkInstallLauncher.getResourceId(RecmdAppActivity.this, "failedTextView"));
		if(tv != null)
			tv.setText(strHint);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public final void onTaskResult(Map data)
	{
		// Results without "tasktype" are ignored entirely.
		Integer taskType = (Integer) data.get("tasktype");
		if(taskType != null)
		{
			Integer errcode = (Integer) data.get("errcode");
			// Success only when errcode is exactly 1; a null errcode or any other value, such as
			// 110, goes to onTaskFailed.
			boolean bb = (errcode != null) && (errcode == 1);

			if(bb)
			{
				
				onTaskSucceeded(data);
			}
			else
			{
				
				onTaskFailed(data);
			}
		}
	}

	@SuppressWarnings("rawtypes")
	public void onTaskFailed(Map data)
	{
	}

	@SuppressWarnings("rawtypes")
	public void onTaskSucceeded(Map data)
	{
	}

	/**
	 * Empty here; HtmlBaseActivity overrides it to rebuild the WebView.
	 */
	protected void reloadPage()
	{
		
	}
}
