/*
 * Handles a choice in the auto-sync delay list: index i selects a value to store and a label to
 * echo in a toast. The two arrays are read in parallel, so both must line up with the dialog's
 * items, and an index outside either array throws.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;
import android.widget.Toast;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.support.DialogHelper2;

final class SyncDelayClickListener
    implements android.content.DialogInterface.OnClickListener
{

    SyncDelayClickListener(SettingActivity settingactivity, String as[], String as1[])
    {
        activity = settingactivity;
        delayValues = as;
        delayLabels = as1;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // When a dialog is supplied, it is dismissed before the value is stored and the toast
        // appears.
        if(dialoginterface != null)
            DialogHelper2.dismissDialog(dialoginterface);
        // The chosen value is stored under the delay key through ContentHelper, and the matching
        // label is appended to a fixed toast prefix.
        ContentHelper.store(activity.getDataAccess(), "SettingAutoSyncBookCaseDelay", delayValues[i]);
        Toast.makeText(activity, (new StringBuilder("\u8BBE\u7F6E\u6210\u529F,")).append(delayLabels[i]).toString(), Toast.LENGTH_SHORT).show();
    }

    final SettingActivity activity;
    private final String delayLabels[];
    private final String delayValues[];
}
