// Stand-in for the Weibo SDK's authorisation dialog error: a plain exception with a message.
package com.weibo.sdk.android;

public class $OOOOOOO extends Exception {
	public $OOOOOOO(String message) {
		super(message);
	}
}
