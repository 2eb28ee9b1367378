// Stand-in for the Tencent Weibo SDK's OAuth 2 record: the app's client id and redirect uri, and
// what an authorisation gives back (access token, open id, expiry). Status 0 means authorised; a
// new record is not (1). Nothing here talks to Tencent.
package com.tencent.weibo.oauthv2;

import java.io.Serializable;

public class OAuthV2 implements Serializable {
	private static final long serialVersionUID = 1L;

	private String clientId = "";
	private String redirectUri = "";
	private String accessToken = "";
	private String openid = "";
	private String expiresIn = "0";
	private int status = 1;

	public OAuthV2(String clientId, String redirectUri) {
		this.clientId = clientId;
		this.redirectUri = redirectUri;
	}

	public String getClientId() { return clientId; }
	public String getRedirectUri() { return redirectUri; }
	public String getAccessToken() { return accessToken; }
	public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
	public String getOpenid() { return openid; }
	public void setOpenid(String openid) { this.openid = openid; }
	public String getExpiresIn() { return expiresIn; }
	public void setExpiresIn(String expiresIn) { this.expiresIn = expiresIn; }
	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }
}
