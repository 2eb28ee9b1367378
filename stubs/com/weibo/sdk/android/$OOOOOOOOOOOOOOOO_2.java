// Stand-in for the Weibo SDK's OAuth2 access token: token text and expiry (expires_in seconds from
// now); valid while a token is set and the expiry lies ahead.
package com.weibo.sdk.android;

public class $OOOOOOOOOOOOOOOO_2 {
	private String token = "";
	private long expiresTime = 0L;

	public $OOOOOOOOOOOOOOOO_2(String token, String expiresIn) {
		if (token != null) {
			this.token = token;
		}
		try {
			if (expiresIn != null && expiresIn.length() > 0 && !expiresIn.equals("0")) {
				this.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
			}
		} catch (NumberFormatException e) {
			this.expiresTime = 0L;
		}
	}

	/** Whether the token is set and not expired. */
	public boolean $OOOOOOOOOOOOOOOO() {
		return token.length() > 0 && System.currentTimeMillis() < expiresTime;
	}

	/** Expiry time in milliseconds. */
	public long $$000000() {
		return expiresTime;
	}

	/** The token text. */
	public String $OOOOOOOOOOOOO() {
		return token;
	}
}
