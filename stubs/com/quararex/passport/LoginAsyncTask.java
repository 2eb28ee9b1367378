// Stand-in for the passport SDK's password login task: asks the passport service (the book server
// replacement) to check the account and password; a known pair gets a ticket (or, for an account
// protected by a dynamic key, the request for it), any other the service's error code (wrong
// password: LoginHelper.CODE_WRONG_PASSWORD).
package com.quararex.passport;

import android.content.Context;
import android.os.AsyncTask;

import com.quararex.passport.login.LoginHelper;
import com.quararex.passport.login.callback.BookStoreFinishedView;

import org.json.JSONObject;

public final class LoginAsyncTask extends AsyncTask<String, Void, JSONObject> {

    private final BookStoreFinishedView callback;
    private final CredentialsHolder credentials;

    public LoginAsyncTask(Context context, BookStoreFinishedView callback, boolean autoLogin, boolean needUI,
            CredentialsHolder credentials) {
        this.callback = callback;
        this.credentials = credentials;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        return PassportServer.post("PtLogin.ashx", "account", credentials.userId, "password", credentials.password);
    }

    @Override
    protected void onPostExecute(JSONObject answer) {
        int code = answer == null ? LoginHelper.CODE_SERVICE_UNAVAILABLE : answer.optInt("code", LoginHelper.CODE_SERVICE_UNAVAILABLE);
        if (code == 0) {
            callback.onSuccess(answer.optString("ticket"));
        } else if (code == LoginHelper.CODE_NEED_DYNAMIC_KEY) {
            // The key step goes on in LoginHelper.submitDynamicKey; extra is {challenge, keyid}.
            LoginHelper.keySession = answer.optString("session");
            callback.onError(code, LoginHelper.getErrorMessage(code), new String[] { answer.optString("challenge"), "" });
        } else {
            callback.onError(code, LoginHelper.getErrorMessage(code), null);
        }
    }
}
