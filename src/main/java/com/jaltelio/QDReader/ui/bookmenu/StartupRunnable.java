/*
 * Runs MainActivity's startup steps in a fixed order: starting book and setting-upload work,
 * setting the stat channel and session, an optional background login, loading books, a version
 * check, handling the launch intent, dismissing the progress dialog, then storage warnings. The
 * storage checks only show toasts and never stop startup.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import com.jaltelio.QDReader.core.StatPolicy;
import com.jaltelio.QDReader.storage.StorageDirectories;
import com.quararex.sdk.ApiTrace;
import com.quararex.sdk.InitTask;
import com.quararex.sdk.LoginCallbackWrapper;
import com.quararex.sdk.LoginTask;
import com.quararex.sdk.RequestDispatcher;
import com.quararex.sdk.ServiceRequest;
import com.quararex.sdk.SessionState;
import com.quararex.sdk.StatTracker;
import com.quararex.sdk.account.login.LoginCallback;

final class StartupRunnable implements Runnable
{
    final MainActivity activity;

    StartupRunnable(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    public final void run()
    {
        MainActivity.startBookThread(activity);
        MainActivity.checkUserSettingUpload(activity);
        StorageDirectories storagedirectories;
        BaseActivity baseactivity;
        MainActivity mainactivity;
        // Any channel other than qidian, matched ignoring case, is reported as am_ plus the
        // channel, so channel "abc" becomes "am_abc"; qidian itself becomes just "am_".
        if(!activity.app.channel.equalsIgnoreCase("qidian"))
            StatTracker.setChannel((new StringBuilder("am_")).append(activity.app.channel).toString());
        else
            StatTracker.setChannel("am_");
        mainactivity = activity;
        // The session is initialised and refreshed before the tracker, InitTask and dispatched
        // request run.
        SessionState.init();
        SessionState.refresh();
        StatTracker.track(mainactivity);
        (new InitTask(mainactivity)).execute(new String[0]);
        RequestDispatcher.dispatch(mainactivity, new ServiceRequest(mainactivity, 10, "0", 0L, 0, 0L, 1));
        if(StatPolicy.isLoginRequired(activity))
        {
            // The login attempt's start time is recorded only when login is required.
            activity.lastTimestamp = System.currentTimeMillis();
            LoginCallback loginCallback = activity.downloadCallback;
            MainActivity mainactivity2 = activity;
            ApiTrace.trace(ApiTrace.MODULE, ApiTrace.ACTION, false,
                    new String[]{"callBack", "needUI", "ctx", "attributes"},
                    new Object[]{loginCallback, Boolean.valueOf(false), mainactivity2, null});
            if(loginCallback != null)
            {
                LoginCallback wrappedCallback = new LoginCallbackWrapper(loginCallback);
                // Without an initialised session, the callback is told of failure right away with
                // code -10801099 and its message, and no login thread starts.
                if(!SessionState.isInitialized())
                {
                    wrappedCallback.onLoginResult(-10801099, LoginCallback.getErrorMessage(-10801099), null);
                } else
                {
                    // Unless the status is already 15, it is set to 40 and the session is
                    // refreshed before the login thread starts.
                    if(SessionState.status != 15)
                    {
                        SessionState.status = 40;
                        SessionState.refresh();
                    }
                    (new Thread(new LoginTask(mainactivity2, wrappedCallback))).start();
                }
            }
        }
        activity.bookTask.load();
        activity.checkVersion(false);
        MainActivity.handleIntent(activity, activity.getIntent());
        Intent intent = activity.getIntent();
        // A launch intent with IsDownloadAll and a positive QDBookId opens the download dialog for
        // that book; a missing id defaults to -1 and is skipped.
        if(intent != null && intent.hasExtra("IsDownloadAll"))
        {
            int i = intent.getIntExtra("QDBookId", -1);
            if(i > 0)
                activity.showDownloadDialog(i, false);
        }
        // The progress dialog is dismissed only while the activity is not finishing.
        if(!activity.isFinishing())
        {
            MainActivity mainactivity1 = activity;
            MainActivity.dismissDialog(activity.progressDialog);
        }
        storagedirectories = activity.app.getHelper();
        baseactivity = activity;
        // Internal files storage, and external storage when it is mounted, each get a warning if
        // StorageDirectories reports less than 30 available; an unmounted card gets its own
        // warning instead.
        if(StorageDirectories.getAvailableSize(baseactivity.getFilesDir().getAbsolutePath()) < 30L)
            baseactivity.toaster.show(baseactivity, "\u624B\u673A\u5B58\u50A8\u7A7A\u95F4\u4E0D\u8DB3\uFF0C\u6E05\u7406\u540E\u518D\u4F7F\u7528", Toast.LENGTH_LONG);
        if(Environment.getExternalStorageState().equals("mounted"))
        {
            if(StorageDirectories.getAvailableSize(storagedirectories.getSdCardPath()) < 30L)
                baseactivity.toaster.show(baseactivity, "SD\u5361\u7A7A\u95F4\u4E0D\u8DB3\uFF0C\u6E05\u7406\u540E\u518D\u4F7F\u7528", Toast.LENGTH_LONG);
        } else
        {
            baseactivity.toaster.show(baseactivity, "SD\u5361\u72B6\u6001\u5F02\u5E38\uFF0C\u90E8\u5206\u529F\u80FD\u5C06\u65E0\u6CD5\u4F7F\u7528", Toast.LENGTH_LONG);
        }
    }
}
