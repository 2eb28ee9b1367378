/*
 * Callback run by AuthCallbackHelper after a successful authorization.
 */
package com.jaltelio.QDReader.auth;

public interface AuthResultListener {
	public void onSuccess();
}
