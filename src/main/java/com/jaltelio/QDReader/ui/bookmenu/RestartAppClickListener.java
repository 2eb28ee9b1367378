/*
 * Handles the positive button of the reset dialog by calling System.exit(0); nothing in this class
 * starts the app again.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;

final class RestartAppClickListener
    implements android.content.DialogInterface.OnClickListener
{

    RestartAppClickListener(PreferenceClickListener preferenceclicklistener)
    {
        owner = preferenceclicklistener;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        System.exit(0);
    }

    private final PreferenceClickListener owner;
}
