// Stand-in for the Weibo SDK's entry object (app key and redirect url); the obfuscated name the
// About screen uses.
package com.weibo.sdk.android;

public class $000000000000000000000 {
	public final String appKey;
	public final String redirectUrl;

	protected $000000000000000000000(String appKey, String redirectUrl) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
	}

	public static $000000000000000000000 $OOOOOOOOOOOOOOOO(String appKey, String redirectUrl) {
		return new $000000000000000000000(appKey, redirectUrl);
	}
}
