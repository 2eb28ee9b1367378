// Stand-in for the passport SDK's one-key login worker. There is no passport server: the request is
// refused with "service unavailable", reported on the main thread.
package com.quararex.passport;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quararex.passport.login.LoginHelper;

public final class LoginRunnable implements Runnable {

    private final SndaLoginRequest request;

    public LoginRunnable(Context context, SndaLoginRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int code = LoginHelper.CODE_SERVICE_UNAVAILABLE;
                request.onError(code, LoginHelper.getErrorMessage(code), null, null);
            }
        });
    }
}
