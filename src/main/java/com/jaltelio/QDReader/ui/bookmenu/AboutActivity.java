/*
 * Shows the About screen with the app version, a website link and two social-account actions,
 * "follow" and "listen", whose labels reflect stored authorization state. onCreate builds both
 * account objects and the SDK handle, then reads their expiry times to warn about lapsed
 * authorizations. It also uses those times to decide whether each action shows as done and
 * disabled or as clickable. authorizeWeibo keeps its auth object in a field so that
 * onActivityResult can pass results back to it. onActivityResult also handles request code 2,
 * which carries the second account's OAuth result. The back key goes to MoreActivity instead of
 * popping the stack.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.ui.v3.MoreActivity;
import com.jaltelio.QDReader_C2851753.R;
import com.weibo.sdk.android.$000000000000000000000;

public class AboutActivity extends BaseActivity {
	Button backButton;
	Button helpButton;
	TextView versionText;
	TextView websiteText;
	TextView followText;
	TextView receiveText;
	/**
	 * Its endId is compared with System.currentTimeMillis(), so it holds an expiry time in
	 * milliseconds; 0 or less is read as never authorized, and endName must be non-empty for the
	 * account to count as followed.
	 */
	com.jaltelio.QDReader.auth.AuthCallbackHelper weiboAccount;
	/**
	 * Its expireTime and token play the same roles for the "listen" action as endId and endName do
	 * for "follow".
	 */
	com.jaltelio.QDReader.tencentweibo.TencentWeiboAccount tencentWeibo;
	/**
	 * Null until authorizeWeibo runs; onActivityResult checks for null before forwarding results
	 * to it.
	 */
	private com.weibo.sdk.android.$OOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO_2 weiboAuth;
	private $000000000000000000000 weiboSdk;

	/**
	 * Disabling the view after changing its label stops a second authorization from being started
	 * from an account that is already linked.
	 */
	private void markListened() {
		this.receiveText.setText("已收听");
		this.receiveText.setEnabled(false);
	}

	public final void markFollowed() {
		this.followText.setText("已关注");
		this.followText.setEnabled(false);
	}

	/**
	 * Needs weiboSdk, which onCreate sets, so this must only be reached after onCreate, for
	 * example from the follow click listener.
	 */
	public final void authorizeWeibo() {
		this.weiboAuth = new com.weibo.sdk.android.$OOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO_2(this,
				this.weiboSdk);
		this.weiboAuth.$OOOOOOOOOOOOOOOO(this.weiboAccount);
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is offered to the auth object first, whatever its request code, so its own
		// flow can pick out the results it started.
		if (this.weiboAuth != null)
			this.weiboAuth.$OOOOOOOOOOOOOOOO(requestCode, resultCode, data);
		// Only a result with both request and result code 2 carries the "oauth" extra; any other
		// pair skips this block, so the extras are never read for it.
		if ((requestCode == 2) && (resultCode == 2)) {
			this.tencentWeibo.oauthInfo = ((com.tencent.weibo.oauthv2.OAuthV2) data.getExtras().getSerializable("oauth"));
			// Status 0 is treated as a successful login: the label is updated, the account is
			// saved and the access token is sent on through HttpUtil.syncToken.
			if (this.tencentWeibo.oauthInfo.getStatus() == 0) {
				Toast.makeText(getApplicationContext(), "登录成功",
						Toast.LENGTH_SHORT).show();
				markListened();
				this.tencentWeibo.saveAccount();
				com.jaltelio.QDReader.stat.HttpUtil.syncToken(this,
						this.tencentWeibo.accessToken);
			}
			this.tencentWeibo.loadToken();
			this.tencentWeibo.clearToken();
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.weiboAccount = new com.jaltelio.QDReader.auth.AuthCallbackHelper(
				this);
		this.tencentWeibo = new com.jaltelio.QDReader.tencentweibo.TencentWeiboAccount(
				this);
		this.weiboAccount.setAuthListener(new AboutActivityCallback(this));
		// requestFeature must be called before setContentView, or the platform throws once content
		// has been added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.about);
		// Built here, before any listener is attached, so a later click reaching authorizeWeibo
		// always finds it set.
		this.weiboSdk = $000000000000000000000
				.$OOOOOOOOOOOOOOOO("YOUR_WEIBO_APP_KEY", "http://c.reader.example");
		this.versionText = ((TextView) findViewById(R.id.about_version));
		this.backButton = ((Button) findViewById(R.id.btnBack));
		this.helpButton = ((Button) findViewById(R.id.btnHelp));
		this.websiteText = ((TextView) findViewById(R.id.about_wangzhi));
		this.followText = ((TextView) findViewById(R.id.add_action));
		try {
			Class.forName("com.weibo.sdk.android.$OOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO");
		} catch (Exception e) {
			// a missing class is ignored
		}
		this.receiveText = ((TextView) findViewById(R.id.add_action_t));
		com.jaltelio.QDReader.tencentweibo.TencentWeiboManager.getInstance().loadAccount();
		this.websiteText.setText(Html.fromHtml(getResources().getString(
				R.string.wangzhi)));
		// Warns only when an expiry exists and is already past; for example, endId 0 (never
		// authorized) shows no toast and falls through to the "加关注" label below.
		if ((this.weiboAccount.endId > 0L)
				&& (this.weiboAccount.endId < System.currentTimeMillis()))
			Toast.makeText(this, "您的新浪微博授权已过期，请重新授权",
					Toast.LENGTH_LONG).show();
		if ((this.tencentWeibo.expireTime > 0L)
				&& (this.tencentWeibo.expireTime < System.currentTimeMillis()))
			Toast.makeText(this, "您的腾讯微博授权已过期，请重新授权",
					Toast.LENGTH_LONG).show();
		// A followed state needs a non-empty name and an expiry still in the future; an expired
		// authorization gets both the warning above and the clickable label.
		if ((this.weiboAccount.endName != null)
				&& (!""
						.equals(this.weiboAccount.endName))
				&& (this.weiboAccount.endId > System
						.currentTimeMillis())) {
			markFollowed();
		} else {
			this.followText.setText("加关注");
		}
		if ((this.tencentWeibo.token != null)
				&& (!""
						.equals(this.tencentWeibo.token))
				&& (this.tencentWeibo.expireTime > System
						.currentTimeMillis())) {
			markListened();
		} else {
			this.receiveText.setText("立即收听");
		}
		this.followText
				.setOnClickListener(new AboutLoginClickListener(this));
		this.receiveText
				.setOnClickListener(new TencentListenClickListener(this));
		this.backButton.setOnClickListener(new BackClickListener(this));
		this.helpButton.setOnClickListener(new AboutClickListener(this));
		this.versionText.setText(getResources().getString(
				R.string.banben)
				+ this.app.appVersion);
	}

	/**
	 * Back starts MoreActivity and finishes this screen, so it does not return to whatever
	 * activity opened About; other keys go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(this, MoreActivity.class);
			startActivity(intent);
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
