package com.jaltelio.QDReader.ui.bookmenu;

import android.widget.Toast;

/**
 * Shows a short toast on the thread whose handler runs it; BuyActivity posts it from any thread.
 */
final class ToastRunnable implements Runnable
{
    ToastRunnable(BuyActivity buyactivity, String s)
    {
        activity = buyactivity;
        text = s;
    }

    public final void run()
    {
        activity.toaster.show(activity, text, Toast.LENGTH_SHORT);
    }

    final BuyActivity activity;
    private final String text;
}
