// Stand-in for the passport SDK's registration task. There is no passport server: every
// registration is refused with "service unavailable".
package com.quararex.passport;

import android.content.Context;
import android.os.AsyncTask;

import com.quararex.passport.login.LoginHelper;
import com.quararex.passport.login.callback.AuthCallback;

public final class LoginTask extends AsyncTask<String, Void, Integer> {

    private final AuthCallback callback;

    public LoginTask(AuthCallback callback, String account, String password, Context context) {
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(String... params) {
        return LoginHelper.CODE_SERVICE_UNAVAILABLE;
    }

    @Override
    protected void onPostExecute(Integer code) {
        callback.onError(code, LoginHelper.getErrorMessage(code));
    }
}
