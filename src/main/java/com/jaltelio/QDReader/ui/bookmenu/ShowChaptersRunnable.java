package com.jaltelio.QDReader.ui.bookmenu;

/**
 * Posted after the pages are built when a DefaultScreenIndex was given; message 100 then moves
 * to the requested page.
 */
final class ShowChaptersRunnable implements Runnable
{
    ShowChaptersRunnable(BuyActivity buyactivity)
    {
        activity = buyactivity;
    }

    public final void run()
    {
        BuyActivity.getHandler(activity).sendEmptyMessage(100);
    }

    final BuyActivity activity;
}
