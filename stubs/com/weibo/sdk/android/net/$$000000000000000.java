// Stand-in for the Weibo SDK's request listener. The stand-in sends no requests, so it calls no
// listener and asks for no methods.
package com.weibo.sdk.android.net;

public interface $$000000000000000 {
}
