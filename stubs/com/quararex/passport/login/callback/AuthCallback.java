// Stand-in for the passport SDK's account registration callback.
package com.quararex.passport.login.callback;

public interface AuthCallback {

    void onSuccess(String token);

    void onError(int code, String message);
}
