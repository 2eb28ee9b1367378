// Stand-in for the passport SDK's password login callback. extra carries what a further step
// needs (captcha url, dynamic-key challenge, security card positions), or null.
package com.quararex.passport.login.callback;

public interface BookStoreFinishedView {

    void onSuccess(String token);

    void onError(int code, String message, Object extra);
}
