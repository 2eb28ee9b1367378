// Stand-in for the Weibo SDK's friendships API (follow an account). No Weibo service is reached:
// the call does nothing and the listener is never called.
package com.weibo.sdk.android.$OOOOOOOOOOOOOOOO;

import com.weibo.sdk.android.net.$$000000000000000;

public class $OOOOOOOOOOOOOOOO_2 {
	public $OOOOOOOOOOOOOOOO_2(com.weibo.sdk.android.$OOOOOOOOOOOOOOOO_2 token) {
	}

	public void $OOOOOOOOOOOOOOOO(String screenName, $$000000000000000 listener) {
	}
}
