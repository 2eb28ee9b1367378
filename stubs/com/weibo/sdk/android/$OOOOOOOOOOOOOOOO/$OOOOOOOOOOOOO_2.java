// Stand-in for the Weibo SDK's statuses API (post a status with a picture url). No Weibo service
// is reached: the call does nothing and the listener is never called.
package com.weibo.sdk.android.$OOOOOOOOOOOOOOOO;

import com.weibo.sdk.android.$OOOOOOOOOOOOOOOO_2;
import com.weibo.sdk.android.net.$$000000000000000;

public class $OOOOOOOOOOOOO_2 {
	public $OOOOOOOOOOOOO_2($OOOOOOOOOOOOOOOO_2 token) {
	}

	public void $OOOOOOOOOOOOOOOO(String status, String picUrl, String lat, String lon,
			$$000000000000000 listener) {
	}
}
