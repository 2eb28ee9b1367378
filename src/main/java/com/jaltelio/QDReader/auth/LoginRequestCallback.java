/*
 * Request listener for the second success request; it holds the AuthCallbackHelper that created
 * it.
 */
package com.jaltelio.QDReader.auth;

import com.weibo.sdk.android.net.$$000000000000000;

final class LoginRequestCallback implements $$000000000000000{
	final AuthCallbackHelper outer;
	LoginRequestCallback(AuthCallbackHelper outer){
		this.outer=outer;
	}
}
