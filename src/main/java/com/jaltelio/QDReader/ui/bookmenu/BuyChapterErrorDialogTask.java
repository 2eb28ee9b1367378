/*
 * Shows a prompt dialog with the given message on the chapter-buy activity, unless the activity is
 * finishing. The confirm button gets a BuyChapterDialogListener that carries the same message, and
 * the cancel button gets a DialogCancelListener.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.app.AlertDialog;

final class BuyChapterErrorDialogTask
    implements Runnable
{

    /**
     * Lets code that holds only this task reach the activity it was built for.
     */
    static BuyChapterActivity getActivity(BuyChapterErrorDialogTask task)
    {
        return task.activity;
    }

    BuyChapterErrorDialogTask(BuyChapterActivity buychapteractivity, String s)
    {
        activity = buychapteractivity;
        message = s;
    }

    public final void run()
    {
        if (!activity.isFinishing())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(message);
            builder.setTitle("\u63D0\u793A");
            builder.setPositiveButton("\u786E\u8BA4", new BuyChapterDialogListener(this, message));
            builder.setNegativeButton("\u53D6\u6D88", new DialogCancelListener(this));
            builder.show();
        }
    }

    final BuyChapterActivity activity;
    private final String message;
}
