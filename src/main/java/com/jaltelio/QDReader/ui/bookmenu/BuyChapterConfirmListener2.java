/*
 * When the dialog button is pressed, the content view is swapped for the loading view and a buy
 * thread is started with the arguments 1, 0 and an empty string.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;
import android.view.View;

final class BuyChapterConfirmListener2
    implements android.content.DialogInterface.OnClickListener
{

    BuyChapterConfirmListener2(BuyChapterActivity buychapteractivity)
    {
        activity = buychapteractivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.contentLayout.setVisibility(View.GONE);
        BuyChapterActivity.startBuyThread(activity, 1, 0, "");
    }

    final BuyChapterActivity activity;
}
