package com.jaltelio.QDReader.tencentweibo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.weibo.oauthv2.OAuthV2;

/**
 * Tencent Weibo authorisation page. Shows the authorise url for the "oauth" record it is given;
 * when the page redirects to the record's redirect uri, the fragment's access_token, openid and
 * expires_in go into the record (status 0) and it is returned under result code 2.
 */
public final class OAuthV2AuthorizeWebView extends Activity {
	private OAuthV2 oauth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		oauth = (OAuthV2) getIntent().getSerializableExtra("oauth");
		if (oauth == null) {
			oauth = new OAuthV2(TencentWeiboManager.getInstance().clientId,
					TencentWeiboManager.getInstance().redirectUri);
		}
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url != null && oauth.getRedirectUri().length() > 0
						&& url.startsWith(oauth.getRedirectUri())) {
					finishWith(url);
					return true;
				}
				return false;
			}
		});
		setContentView(webView);
		webView.loadUrl("https://open.tencentweibo.example/cgi-bin/oauth2/authorize?client_id="
				+ Uri.encode(oauth.getClientId()) + "&response_type=token&redirect_uri="
				+ Uri.encode(oauth.getRedirectUri()));
	}

	private void finishWith(String url) {
		Uri uri = Uri.parse(url.replace('#', '?'));
		String accessToken = uri.getQueryParameter("access_token");
		if (accessToken != null && accessToken.length() > 0) {
			oauth.setAccessToken(accessToken);
			oauth.setOpenid(uri.getQueryParameter("openid"));
			String expiresIn = uri.getQueryParameter("expires_in");
			oauth.setExpiresIn(expiresIn != null ? expiresIn : "0");
			oauth.setStatus(0);
		}
		Intent data = new Intent();
		data.putExtra("oauth", oauth);
		setResult(2, data);
		finish();
	}
}
