/*
 * Base ScrollView for an interaction panel that signs the user in to Tencent Weibo and Sina Weibo
 * for its host activity. Tencent login opens an authorization web page through
 * startActivityForResult and finishes in onTencentActivityResult. Sina login goes through
 * initWeiboSso, with the AuthCallbackHelper as the SSO listener, and finishes in
 * onWeiboActivityResult. Both result methods work only if the host activity forwards its
 * onActivityResult calls to them. Subclasses build their UI with the shared inflater and layout
 * params, and react through onLoginResult and refreshSinaBadge.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.jaltelio.QDReader.auth.AuthCallbackHelper;
import com.jaltelio.QDReader.stat.HttpUtil;
import com.jaltelio.QDReader.tencentweibo.OAuthV2AuthorizeWebView;
import com.jaltelio.QDReader.tencentweibo.TencentWeiboAccount;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader_C2851753.R;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.sso.SsoHandler;

public abstract class Interaction_base extends ScrollView {
	BaseActivity activity;
	LayoutInflater inflater;
	LinearLayout.LayoutParams layoutParams;
	TencentWeiboAccount tencentHelper;
	AuthCallbackHelper oauthHelper;
	InteractionHost listener;
	public Weibo weiboAuthInfo;
	public SsoHandler weiboSsoHandler;

	public Interaction_base(Context context, InteractionHost listener) {
		super(context);
		// The context must be a BaseActivity, or this cast throws ClassCastException.
		this.activity = (BaseActivity) context;
		this.oauthHelper = new AuthCallbackHelper(this.activity);
		this.oauthHelper.setAuthListener(new InteractionBaseCallback(this));
		this.tencentHelper = new TencentWeiboAccount(this.activity);
		this.listener = listener;
		inflater = LayoutInflater.from(activity);
		layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		this.setBackgroundResource(R.drawable.v3_white_bg_xml);

		weiboAuthInfo = Weibo.getInstance("YOUR_WEIBO_APP_KEY", "http://redirect.example");
	}
	
	public final void startTencentAuth() {
		Intent intent = new Intent(activity, OAuthV2AuthorizeWebView.class);
		intent.putExtra("oauth", tencentHelper.oauthInfo);
		// Request code 2 marks the Tencent authorization page
		activity.startActivityForResult(intent, 2);
	}
	
	/**
	 * Only request code 2 is treated as the Tencent page. For it, onLoginResult(true) is reported
	 * only for result code 2 with status 0. Any other code reports false.
	 */
	public final void onTencentActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 2) {
			// Read before the token is reloaded below, which puts a fresh OAuthV2 in its place.
			boolean authorised = false;
			if (resultCode == 2) {
				// Only reached with result code 2, where the page returns the updated OAuthV2
				// under "oauth". Data must then be non-null.
				Bundle bundle = data.getExtras();
				tencentHelper.oauthInfo = (OAuthV2) bundle.getSerializable("oauth");
				authorised = tencentHelper.oauthInfo.getStatus() == 0;
				if (authorised){
					Toast.makeText(activity.getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
					tencentHelper.saveAccount();
					HttpUtil.saveTencentAuth(activity, tencentHelper.openId);
				}
				tencentHelper.clearToken();
				tencentHelper.loadToken();
			}
			onLoginResult(authorised);
		} else {
			onLoginResult(false);
		}
	}
	
	public abstract void refreshSinaBadge();
	
	/**
	 * Reads the string-array resource groupId and parses entry itemId as an int. Example: for an
	 * array of "1", "5", "10" and itemId 1, it returns 5. A non-numeric entry throws
	 * NumberFormatException, and a bad index throws ArrayIndexOutOfBoundsException.
	 */
	protected final int getArrayIntItem(int itemId, int groupId) {
		return Integer.valueOf(getResources().getStringArray(groupId)[itemId]);
	}

	protected final ArrayAdapter createSpinnerAdapter(int arrayId) {
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity, arrayId, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	/**
	 * A new handler is created on each call. Until the first call, onWeiboActivityResult ignores
	 * every result.
	 */
	public final void initWeiboSso() {
		weiboSsoHandler = new SsoHandler(this.activity, weiboAuthInfo);
		weiboSsoHandler.authorize(oauthHelper);
	}
	

	public final void onWeiboActivityResult (int requestCode, int resultCode, Intent data)
	{
		if (weiboSsoHandler != null) {
			weiboSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			// Runs after every forwarded result, whatever its result code.
			refreshSinaBadge();
		}
	}
	
	public abstract void onLoginResult(boolean succeed);
}
