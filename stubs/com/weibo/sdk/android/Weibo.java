// Stand-in for the Weibo SDK's entry object under its plain name (app key and redirect url).
package com.weibo.sdk.android;

public class Weibo extends $000000000000000000000 {
	private Weibo(String appKey, String redirectUrl) {
		super(appKey, redirectUrl);
	}

	public static Weibo getInstance(String appKey, String redirectUrl) {
		return new Weibo(appKey, redirectUrl);
	}
}
