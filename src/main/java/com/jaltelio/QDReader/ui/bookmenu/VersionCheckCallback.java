/*
 * Turns version-check results into messages for MainActivity's handler and closes the check's
 * progress dialog.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Message;

import com.jaltelio.QDReader.stat.UpdateCallback;

/**
 * Every callback ends by dismissing the version check's progress dialog, whatever the result.
 */
final class VersionCheckCallback
    implements UpdateCallback
{

    /**
     * When false, results -1 and 0 post no message; when true, each of them posts a what 1 message
     * with its own text in obj.
     */
    private final boolean showErrorToast;
    final MainActivity activity;

    VersionCheckCallback(MainActivity mainactivity, boolean flag)
    {
        activity = mainactivity;
        showErrorToast = flag;
    }

    @Override
    public final void onDownloadCancelled()
    {
        MainActivity mainactivity = activity;
        MainActivity.dismissDialog(activity.progressDialog);
    }

    @Override
    public final void onDownloadFinished()
    {
        MainActivity mainactivity = activity;
        MainActivity.dismissDialog(activity.progressDialog);
    }

    @Override
    public final void onResult(int i)
    {
        // Only -1 and 0 are reported; any other result, such as 1, falls through both branches and
        // only dismisses the dialog.
        if(i == -1 && showErrorToast)
        {
            // A fresh Message carries the text in obj; sendMessage queues it on the handler's
            // thread rather than acting on it here.
            android.os.Message message = new android.os.Message();
            message.what = 1;
            message.obj = "\u65E0\u6CD5\u8FDE\u63A5\u5230\u670D\u52A1\u5668\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC";
            MainActivity.getHandler(activity).sendMessage(message);
        } else
        if(i == 0 && showErrorToast)
        {
            android.os.Message message1 = new android.os.Message();
            message1.what = 1;
            message1.obj = "\u60A8\u5DF2\u7ECF\u662F\u6700\u65B0\u7248\u672C";
            MainActivity.getHandler(activity).sendMessage(message1);
        }
        MainActivity mainactivity = activity;
        MainActivity.dismissDialog(activity.progressDialog);
    }
}
