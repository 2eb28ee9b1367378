package com.jaltelio.QDReader.tencentweibo;

/**
 * The app's Tencent Weibo client settings (client id and redirect uri), shared by every
 * authorisation record.
 */
public final class TencentWeiboManager {
	private static TencentWeiboManager instance;

	public String clientId;
	public String redirectUri;

	private TencentWeiboManager() {
		init();
	}

	public static synchronized TencentWeiboManager getInstance() {
		if (instance == null) {
			instance = new TencentWeiboManager();
		}
		return instance;
	}

	public final void init() {
		clientId = "YOUR_TENCENT_APP_KEY";
		redirectUri = "http://reader.example";
	}

	public final void loadAccount() {
		if (clientId == null || redirectUri == null) {
			init();
		}
	}
}
