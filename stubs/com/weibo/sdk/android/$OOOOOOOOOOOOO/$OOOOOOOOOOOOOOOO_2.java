// Stand-in for the Weibo SDK's single-sign-on handler (obfuscated name). There is no Weibo client to
// sign in with: authorising asks the Weibo OAuth service (answered by the book server replacement)
// for the app key's token and reports it to the listener on the main thread, {access_token,
// expires_in}; an unreachable service is reported as a cancel. Activity results are ignored.
package com.weibo.sdk.android.$OOOOOOOOOOOOO;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.weibo.sdk.android.$$000000000000000;
import com.weibo.sdk.android.$000000000000000000000;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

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
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(TOKEN_URL).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			OutputStream out = conn.getOutputStream();
			out.write(("client_id=" + URLEncoder.encode(weibo.appKey, "UTF-8") + "&redirect_uri="
					+ URLEncoder.encode(weibo.redirectUrl, "UTF-8")).getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				body.write(buffer, 0, n);
			}
			in.close();
			return new JSONObject(new String(body.toByteArray(), "UTF-8"));
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public void $OOOOOOOOOOOOOOOO(int requestCode, int resultCode, Intent data) {
	}
}
