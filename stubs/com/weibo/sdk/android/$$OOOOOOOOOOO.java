// Stand-in for the Weibo SDK's exception type: a plain exception with a message.
package com.weibo.sdk.android;

public class $$OOOOOOOOOOO extends Exception {
	public $$OOOOOOOOOOO(String message) {
		super(message);
	}
}
