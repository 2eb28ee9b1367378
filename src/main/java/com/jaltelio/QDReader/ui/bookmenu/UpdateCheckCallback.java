/*
 * Receives the outcome of an AppUpdater check and reports it on the settings screen. Results -1
 * and 0 each become a what = 1 Message carrying fixed text, sent through SettingActivity's
 * handler, which shows it as a toast; any other result posts nothing here. Each of the three
 * callbacks dismisses the progress dialog that PreferenceClickListener created as not cancelable.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.app.ProgressDialog;
import android.os.Message;

import com.jaltelio.QDReader.stat.UpdateCallback;
import com.jaltelio.QDReader.support.DialogHelper2;

final class UpdateCheckCallback
    implements UpdateCallback
{

    UpdateCheckCallback(PreferenceClickListener preferenceclicklistener, ProgressDialog progressdialog)
    {
        owner = preferenceclicklistener;
        progressDialog = progressdialog;
    }

    @Override
    public final void onDownloadCancelled()
    {
        if(progressDialog != null)
            DialogHelper2.dismissDialog(progressDialog);
    }

    @Override
    public final void onDownloadFinished()
    {
        if(progressDialog != null)
            DialogHelper2.dismissDialog(progressDialog);
    }

    @Override
    public final void onResult(int i)
    {
        // The two codes each pick their own message text; any other code skips both branches and
        // only dismisses the dialog.
        if(i == -1)
        {
            Message message1 = new Message();
            // what = 1 is the only case SettingHandler acts on, and it calls toString on obj, so
            // obj must be set.
            message1.what = 1;
            message1.obj = "\u65E0\u6CD5\u8FDE\u63A5\u5230\u670D\u52A1\u5668\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC";
            // The text is posted through the handler instead of calling Toast directly, because
            // this callback can run on the update thread.
            SettingActivity.getHandler(PreferenceClickListener.getActivity(owner)).sendMessage(message1);
        } else
        if(i == 0)
        {
            Message message = new Message();
            message.what = 1;
            message.obj = "\u60A8\u5DF2\u7ECF\u662F\u6700\u65B0\u7248\u672C";
            SettingActivity.getHandler(PreferenceClickListener.getActivity(owner)).sendMessage(message);
        }
        // The progress dialog reaches DialogHelper2 after every result, as in
        // onDownloadCancelled and onDownloadFinished.
        if(progressDialog != null)
            DialogHelper2.dismissDialog(progressDialog);
    }

    private final PreferenceClickListener owner;
    private final ProgressDialog progressDialog;
}
