// Stand-in for the passport SDK's password login task. There is no passport server: every login
// is refused with "service unavailable".
package com.quararex.passport;

import android.content.Context;
import android.os.AsyncTask;

import com.quararex.passport.login.LoginHelper;
import com.quararex.passport.login.callback.BookStoreFinishedView;

public final class LoginAsyncTask extends AsyncTask<String, Void, Integer> {

    private final BookStoreFinishedView callback;

    public LoginAsyncTask(Context context, BookStoreFinishedView callback, boolean autoLogin, boolean needUI,
            CredentialsHolder credentials) {
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(String... params) {
        return LoginHelper.CODE_SERVICE_UNAVAILABLE;
    }

    @Override
    protected void onPostExecute(Integer code) {
        callback.onError(code, LoginHelper.getErrorMessage(code), null);
    }
}
