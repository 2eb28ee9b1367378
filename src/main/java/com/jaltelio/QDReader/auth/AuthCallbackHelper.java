/*
 * Handles the result of an authorization flow for a reading app activity. The constructor reads
 * the stored "SettingUserToken" setting and parses it into a book pack. When that pack has a
 * positive bookId, it also loads the end name and end id of that book's chapter range. On a
 * granted token, the Bundle callback reports the token to a remote binding endpoint and wraps
 * token and expiry in the static weiboAuth. It then saves both to the data store and shared
 * preferences, notifies the optional AuthResultListener and issues two SDK requests. The cancel,
 * exception and error callbacks only show a toast. The listener must be set before the Bundle
 * callback runs for it to be notified.
 */
package com.jaltelio.QDReader.auth;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.model.BookPackInfo;
import com.jaltelio.QDReader.model.ChapterRange;
import com.jaltelio.QDReader.stat.HttpUtil;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.weibo.sdk.android.$$000000000000000;
import com.weibo.sdk.android.$$OOOOOOOOOOO;
import com.weibo.sdk.android.$OOOOOOO;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

public final class AuthCallbackHelper implements $$000000000000000 {
	/**
	 * Taken from the "access_token" bundle entry and may be null.
	 */
	public String accessToken;
	public BookPackInfo bookPack;
	BaseActivity activity;
	public String endName;
	public long endId;
	AuthResultListener authListener;
	/**
	 * 微博对象
	 */
	public static com.weibo.sdk.android.$OOOOOOOOOOOOOOOO_2 weiboAuth;

	/**
	 * The context must be a BaseActivity or the cast throws; with an empty setting, bookPack stays
	 * null and endName and endId keep their defaults.
	 */
	public AuthCallbackHelper(Context context) {
		this.activity = (BaseActivity) context;
		String userToken=ContentHelper.lookup(this.activity.getDataAccess(),
				"SettingUserToken", "");
		if (userToken != null && userToken.length() > 0)
			this.bookPack = BookPackInfo.parse(userToken);

		if (this.bookPack != null && this.bookPack.bookId > 0) {
			ChapterRange range = this.activity.getDataAccess()
					.getUserTokenInfo(this.bookPack.bookId);
			this.endName = range.endName;
			this.endId = range.endId;
		}
	}

	@Override
	public void $OOOOOOOOOOOOOOOO() {
		Toast.makeText(activity.getApplicationContext(), "Auth cancel",
				Toast.LENGTH_LONG).show();
		
	}

	@Override
	public void $OOOOOOOOOOOOOOOO(Bundle saveState) {
		this.accessToken = saveState.getString("access_token");

		// The binding request runs only with a token; any reply other than "0" shows a warning
		// toast.
		if (this.accessToken != null) {
			String loginUrl = "https://4.if.novelapp.example/api/Weibo.ashx?sinaToken="
					+ this.accessToken + "&weiboType=1";
			String ret = HttpUtil.getString(this.activity, loginUrl);
			if (!ret.equals("0"))
				Toast.makeText(this.activity, "账号绑定异常", 2000).show();
		}

		String expires_in = saveState.getString("expires_in");
		// Static, so it is shared by every instance and outlives this helper.
		weiboAuth = new com.weibo.sdk.android.$OOOOOOOOOOOOOOOO_2(accessToken, expires_in);
		// 验证accessToken的有效性
		if (weiboAuth.$OOOOOOOOOOOOOOOO()) {
			long expiresTime_long = weiboAuth.$$000000();

			// The token is stored against a book only when a book pack was parsed.
			if (this.bookPack != null)
				this.activity.getDataAccess().updateSinaToken(this.bookPack.bookId,
						this.accessToken, expiresTime_long);

			// 预先加载SDK中的类
			try {
				Class.forName("com.weibo.sdk.android.$OOOOOOOOOOOOOOOO.$$OOOOOOOOOOOO");
			} catch (Exception e) {
				// A failure is only printed, so persisting the token still goes ahead.
				e.printStackTrace();
			}

			// 持久化操作
			SharedPreferences.Editor editor = this.activity.getSharedPreferences(
					"com_weibo_sdk_android", Context.MODE_APPEND).edit();
			// The token and expiry are saved under the "token" and "expiresTime" keys.
			editor.putString("token", weiboAuth.$OOOOOOOOOOOOO());
			editor.putLong("expiresTime", weiboAuth.$$000000());
			editor.commit();

			// 实例组件并调用
			com.weibo.sdk.android.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO_2 weibo = new com.weibo.sdk.android.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO_2(
					weiboAuth);

			Toast.makeText(this.activity, "认证成功", Toast.LENGTH_SHORT).show();

			if (this.authListener != null)
				this.authListener.onSuccess();

			weibo.$OOOOOOOOOOOOOOOO("示例书城",
					new NoOpRequestListener(this));

			new com.weibo.sdk.android.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOO_2(weiboAuth).$OOOOOOOOOOOOOOOO(
					"我刚刚关注了@示例书城，客户端下载http://c.novelapp.example",
					"http://c.novelapp.example/android/images/welcome.pnG", "0.0",
					"0.0", new LoginRequestCallback(this));
		}
	}

	@Override
	public void $OOOOOOOOOOOOOOOO($$OOOOOOOOOOO error) {
		Toast.makeText(activity.getApplicationContext(),
				"Auth exception : " + error.getMessage(), Toast.LENGTH_LONG)
				.show();
	}

	@Override
	public void $OOOOOOOOOOOOOOOO($OOOOOOO authError) {
		Toast.makeText(activity.getApplicationContext(),
				"Auth error : " + authError.getMessage(), Toast.LENGTH_LONG).show();
	}

	/**
	 * Replaces any earlier listener; null turns the success notice off.
	 */
	public void setAuthListener(AuthResultListener listener) {
		this.authListener = listener;
	}

}
