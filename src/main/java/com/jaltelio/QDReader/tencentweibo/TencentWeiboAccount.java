package com.jaltelio.QDReader.tencentweibo;

import android.content.Context;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.model.BookPackInfo;
import com.jaltelio.QDReader.model.ChapterRange;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.tencent.weibo.oauthv2.OAuthV2;

/**
 * The signed-in user's Tencent Weibo binding. token is the signed-in user (null when nobody is
 * signed in); accessToken and expireTime are the stored Tencent token of that user (TencentToken,
 * TencentOverdueTime). oauthInfo is the record handed to and back from the authorisation page.
 */
public final class TencentWeiboAccount {
	public BookPackInfo token;
	public String accessToken;
	public String openId;
	public long expireTime;
	public OAuthV2 oauthInfo;

	private final BaseActivity activity;

	public TencentWeiboAccount(Context context) {
		this.activity = (BaseActivity) context;
		clearToken();
		loadToken();
	}

	/**
	 * Reads the signed-in user and that user's stored Tencent token again.
	 */
	public final void loadToken() {
		token = null;
		accessToken = null;
		expireTime = 0L;
		String userToken = ContentHelper.lookup(activity.getDataAccess(), "SettingUserToken", "");
		if (userToken != null && userToken.length() > 0) {
			try {
				token = BookPackInfo.parse(userToken);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (token != null && token.bookId > 0) {
			ChapterRange range = activity.getDataAccess().getUserTokenInfo(token.bookId);
			accessToken = range.startName;
			expireTime = range.startId;
		}
	}

	/**
	 * Starts a new authorisation record, dropping what the last authorisation returned.
	 */
	public final void clearToken() {
		oauthInfo = new OAuthV2(TencentWeiboManager.getInstance().clientId,
				TencentWeiboManager.getInstance().redirectUri);
	}

	/**
	 * Stores what an authorisation returned for the signed-in user: the open id and the expiry
	 * (expires_in seconds from now).
	 */
	public final void saveAccount() {
		if (oauthInfo == null) {
			return;
		}
		openId = oauthInfo.getOpenid();
		accessToken = oauthInfo.getAccessToken();
		long expires = 0L;
		try {
			expires = System.currentTimeMillis() + Long.parseLong(oauthInfo.getExpiresIn()) * 1000L;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		expireTime = expires;
		if (token != null && token.bookId > 0) {
			activity.getDataAccess().updateTencentToken(token.bookId, accessToken, expireTime);
		}
	}
}
