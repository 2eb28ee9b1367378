// Stand-in for the passport SDK's one-key (phone) login worker. There is no carrier to confirm the
// SIM's number, so it asks the user to type the phone number (CODE_NEED_PHONE); the SMS-code login
// then goes through LoginHelper. Reported on the main thread.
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
                int code = LoginHelper.CODE_NEED_PHONE;
                request.onError(code, LoginHelper.getErrorMessage(code), null, null);
            }
        });
    }
}
