/*
 * Handles a click on the notice-setting dialog. It saves the checkbox state under
 * "SettingNoticeUpdate" in the controller activity's data access, dismisses the dialog and then
 * dismisses the controller's popup.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.support.DialogHelper2;

final class NoticeSettingClickListener
        implements android.content.DialogInterface.OnClickListener
{

    NoticeSettingClickListener(ReaderMenuController readermenucontroller, CheckBox checkbox)
    {
        controller = readermenucontroller;
        box = checkbox;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // With a null dialog nothing is stored, but the popup below is still dismissed.
        if (dialoginterface != null)
        {
            String s;
            // The stored flag is inverted: a checked box stores "0" and an unchecked one "1".
            if (box.isChecked())
            {
                s = "0";
            } else
            {
                s = "1";
            }
            ContentHelper.store(controller.activity.getDataAccess(), "SettingNoticeUpdate", s);
            DialogHelper2.dismissDialog(dialoginterface);
        }
        controller.popupWindow.dismiss();
    }

    private final CheckBox box;
    final ReaderMenuController controller;
}
