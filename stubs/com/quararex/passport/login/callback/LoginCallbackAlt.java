// Stand-in for the passport SDK's dynamic-key / SMS-code login callback.
package com.quararex.passport.login.callback;

public interface LoginCallbackAlt {

    void onLoginResult(int resultCode, String message, String phoneNumber, String token);
}
