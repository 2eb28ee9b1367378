// Stand-in for the passport SDK's registration task: asks the passport service (the book server
// replacement) to open the account; a new account name gets a ticket, a taken one the service's
// error code (LoginHelper.CODE_ACCOUNT_EXISTS).
package com.quararex.passport;

import android.content.Context;
import android.os.AsyncTask;

import com.quararex.passport.login.LoginHelper;
import com.quararex.passport.login.callback.AuthCallback;

import org.json.JSONObject;

public final class LoginTask extends AsyncTask<String, Void, JSONObject> {

    private final AuthCallback callback;
    private final String account;
    private final String password;

    public LoginTask(AuthCallback callback, String account, String password, Context context) {
        this.callback = callback;
        this.account = account;
        this.password = password;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        return PassportServer.post("PtRegister.ashx", "account", account, "password", password);
    }

    @Override
    protected void onPostExecute(JSONObject answer) {
        int code = answer == null ? LoginHelper.CODE_SERVICE_UNAVAILABLE : answer.optInt("code", LoginHelper.CODE_SERVICE_UNAVAILABLE);
        if (code == 0) {
            callback.onSuccess(answer.optString("ticket"));
        } else {
            callback.onError(code, LoginHelper.getErrorMessage(code));
        }
    }
}
