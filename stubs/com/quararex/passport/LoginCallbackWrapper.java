// Stand-in for the passport SDK's callback wrapper: passes every result on to the wrapped callback.
package com.quararex.passport;

import com.quararex.passport.login.callback.BookStoreFinishedView;

public final class LoginCallbackWrapper implements BookStoreFinishedView {

    private final BookStoreFinishedView callback;

    public LoginCallbackWrapper(BookStoreFinishedView callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String token) {
        callback.onSuccess(token);
    }

    @Override
    public void onError(int code, String message, Object extra) {
        callback.onError(code, message, extra);
    }
}
