// Stand-in for the Weibo SDK's single-sign-on handler (obfuscated name). There is no Weibo client to
// sign in with: authorising asks the Weibo OAuth service (answered by the book server replacement)
// for the app key's token, a form post through the passport stand-in's PassportServer, and reports
// it to the listener on the main thread, {access_token, expires_in}; an unreachable service is
// reported as a cancel. Activity results are ignored.
package com.weibo.sdk.android.$OOOOOOOOOOOOO;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quararex.passport.PassportServer;
import com.weibo.sdk.android.$$000000000000000;
import com.weibo.sdk.android.$000000000000000000000;

import org.json.JSONObject;

public class $OOOOOOOOOOOOOOOO_2 {
	static final String TOKEN_URL = "http://api.weibo.example/oauth2/access_token";

	private final $000000000000000000000 weibo;

	public $OOOOOOOOOOOOOOOO_2(Activity activity, $000000000000000000000 weibo) {
		this.weibo = weibo;
	}

	public void $OOOOOOOOOOOOOOOO(final $$000000000000000 listener) {
		if (listener == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final JSONObject answer = requestToken();
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (answer == null || answer.optString("access_token").length() == 0) {
							listener.$OOOOOOOOOOOOOOOO();
							return;
						}
						Bundle values = new Bundle();
						values.putString("access_token", answer.optString("access_token"));
						values.putString("expires_in", answer.optString("expires_in"));
						listener.$OOOOOOOOOOOOOOOO(values);
					}
				});
			}
		}).start();
	}

	private JSONObject requestToken() {
		return PassportServer.postForm(TOKEN_URL, 15000, "client_id", weibo.appKey, "redirect_uri", weibo.redirectUrl);
	}

	public void $OOOOOOOOOOOOOOOO(int requestCode, int resultCode, Intent data) {
	}
}
