/*
 * When run, switches the activity's dragable space back to its default screen index.
 */
package com.jaltelio.QDReader.ui.bookmenu;

final class BuyActivityReloadTask
    implements Runnable
{

    BuyActivityReloadTask(BuyActivity buyactivity)
    {
        activity = buyactivity;
    }

    public final void run()
    {
        activity.dragableSpace.setCurrentScreen(activity.defaultScreenIndex);
    }

    final BuyActivity activity;
}
