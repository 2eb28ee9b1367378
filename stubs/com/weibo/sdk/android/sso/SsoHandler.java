// Stand-in for the Weibo SDK's single-sign-on handler (plain name), used by the vote and comment
// views: the same handler as the obfuscated name the About screen uses, so authorising asks the
// Weibo OAuth service (answered by the book server replacement) for the token.
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;

import com.weibo.sdk.android.$$000000000000000;
import com.weibo.sdk.android.$000000000000000000000;
import com.weibo.sdk.android.$OOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO_2;

public class SsoHandler extends $OOOOOOOOOOOOOOOO_2 {
	public SsoHandler(Activity activity, $000000000000000000000 weibo) {
		super(activity, weibo);
	}

	public void authorize($$000000000000000 listener) {
		$OOOOOOOOOOOOOOOO(listener);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		$OOOOOOOOOOOOOOOO(requestCode, resultCode, data);
	}
}
