package com.jaltelio.QDReader.ui.bookmenu;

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
        activity.toaster.show(activity, text, 0);
    }

    final BuyActivity activity;
    private final String text;
}
