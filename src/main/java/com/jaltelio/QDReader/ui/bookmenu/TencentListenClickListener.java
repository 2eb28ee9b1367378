package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.tencentweibo.OAuthV2AuthorizeWebView;

final class TencentListenClickListener implements View.OnClickListener {
	
	
	final AboutActivity activity;

	TencentListenClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	/**
	 * Without a login only a toast shows. Otherwise the authorize web view opens with the stored
	 * auth URL and answers under request code 2.
	 */
	@Override
	public final void onClick(View view) {
		if (!AboutActivity.isLoggedIn())
		{
			showNotLoggedInToast();
			return;
		}else{
			Intent intent = new Intent(activity, OAuthV2AuthorizeWebView.class);
			intent.putExtra("oauth", activity.tencentWeibo.oauthInfo);
			activity.startActivityForResult(intent, 2);
		}
	}
	
	private void showNotLoggedInToast()
	{
		Toast toast = Toast.makeText(activity, "你尚未登录示例账户", Toast.LENGTH_LONG);
		toast.show();
	}
}
