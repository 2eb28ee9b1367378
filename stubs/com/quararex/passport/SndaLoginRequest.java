// Stand-in for the passport SDK's one-key (phone) login request: reports its outcome to the
// LoginCallback.
package com.quararex.passport;

import com.quararex.passport.login.callback.LoginCallback;

public final class SndaLoginRequest {

    private final LoginCallback callback;

    public SndaLoginRequest(LoginCallback callback) {
        this.callback = callback;
    }

    public void onError(int code, String message, String phoneNumber, Object extra) {
        callback.onLoginResult(code, message, phoneNumber, null);
    }

    public void onSuccess(String token) {
        callback.onLoginResult(0, null, null, token);
    }
}
