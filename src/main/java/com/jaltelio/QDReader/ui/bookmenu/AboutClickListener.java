/*
 * Any click on the attached view opens the share dialog for the about screen, passing the
 * activity's data access and false.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;

import com.jaltelio.QDReader.ui.dialog.ShareDialog;

final class AboutClickListener
    implements android.view.View.OnClickListener
{

    AboutClickListener(AboutActivity aboutactivity)
    {
        activity = aboutactivity;
    }

    public final void onClick(View view)
    {
        ShareDialog.show(activity, activity.getDataAccess(), false);
    }

    final AboutActivity activity;
}
