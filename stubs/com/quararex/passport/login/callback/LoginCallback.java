// Stand-in for the passport SDK's phone (one-key) login callback: result code, message, phone number, token.
package com.quararex.passport.login.callback;

public interface LoginCallback {

    void onLoginResult(int resultCode, String message, String phoneNumber, String token);
}
