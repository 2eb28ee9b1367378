// Stand-in for the Weibo SDK's single-sign-on handler (obfuscated name). There is no Weibo client to
// sign in with: authorising reports a cancel to the listener, and activity results are ignored.
package com.weibo.sdk.android.$OOOOOOOOOOOOO;

import android.app.Activity;
import android.content.Intent;

import com.weibo.sdk.android.$$000000000000000;
import com.weibo.sdk.android.$000000000000000000000;

public class $OOOOOOOOOOOOOOOO_2 {
	public $OOOOOOOOOOOOOOOO_2(Activity activity, $000000000000000000000 weibo) {
	}

	public void $OOOOOOOOOOOOOOOO($$000000000000000 listener) {
		if (listener != null) {
			listener.$OOOOOOOOOOOOOOOO();
		}
	}

	public void $OOOOOOOOOOOOOOOO(int requestCode, int resultCode, Intent data) {
	}
}
