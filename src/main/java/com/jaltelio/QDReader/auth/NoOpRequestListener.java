/*
 * Request listener for the first request issued on success; it keeps only its helper.
 */
package com.jaltelio.QDReader.auth;

import com.weibo.sdk.android.net.$$000000000000000;

final class NoOpRequestListener implements $$000000000000000{
	final AuthCallbackHelper helper;
	NoOpRequestListener(AuthCallbackHelper outer){
		this.helper=outer;
	}
}
