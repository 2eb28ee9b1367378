/*
 * Handles a pick from a list dialog. It dismisses the dialog, then shows the loading view and
 * starts a buy thread with 2 and the value that matches the picked position.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;

import com.jaltelio.QDReader.support.DialogHelper2;
import android.view.View;

final class BuyChapterPriceListener
    implements android.content.DialogInterface.OnClickListener
{

    BuyChapterPriceListener(BuyChapterActivity buychapteractivity)
    {
        activity = buychapteractivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        if (dialoginterface != null)
            DialogHelper2.dismissDialog(dialoginterface);
        // List positions 0 to 3 map to 10, 20, 50 and 100; for example, position 2 gives 50. Any
        // other index leaves j at 0, so nothing is started.
        int j = 0;
        if (i == 0)
            j = 10;
        if (i == 1)
            j = 20;
        if (i == 2)
            j = 50;
        if (i == 3)
            j = 100;
        if (j > 0)
        {
            activity.loadingLayout.setVisibility(View.VISIBLE);
            activity.contentLayout.setVisibility(View.GONE);
            BuyChapterActivity.startBuyThread(activity, 2, j, "");
        }
    }

    final BuyChapterActivity activity;
}
