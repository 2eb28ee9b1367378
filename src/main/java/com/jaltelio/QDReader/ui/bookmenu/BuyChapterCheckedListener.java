/*
 * Reacts to two toggles on the chapter-buy screen, told apart by view id. The auto-buy box saves 1
 * or 0 for the current book through data access. The update-notify box calls toggleUpdateNotify
 * without passing the new checked state.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.widget.CompoundButton;

import com.jaltelio.QDReader_C2851753.R;

final class BuyChapterCheckedListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    BuyChapterCheckedListener(BuyChapterActivity buychapteractivity)
    {
        activity = buychapteractivity;
    }

    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        if (compoundbutton.getId() == R.id.buychapter_main_autobuy)
            activity.getDataAccess().saveAutoBuy(activity.bookId, flag ? 1 : 0);
        else
        if (compoundbutton.getId() == R.id.buychapter_main_updatenotify)
            BuyChapterActivity.toggleUpdateNotify(activity);
    }

    final BuyChapterActivity activity;
}
