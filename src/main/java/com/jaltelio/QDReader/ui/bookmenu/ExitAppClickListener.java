/*
 * Dialog click handler that ends the whole process with System.exit(0), whatever dialog or button
 * index it receives.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;

final class ExitAppClickListener
    implements android.content.DialogInterface.OnClickListener
{

    ExitAppClickListener(SettingActivity settingactivity)
    {
        activity = settingactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        System.exit(0);
    }

    final SettingActivity activity;
}
