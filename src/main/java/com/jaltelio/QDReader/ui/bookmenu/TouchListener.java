/*
 * Dialog button handler that saves the checkbox as the SettingNoticeUpdate setting and closes the
 * dialog. It then dismisses the controller's popup and refreshes the reader.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.support.DialogHelper2;

final class TouchListener implements DialogInterface.OnClickListener
{

	TouchListener(ReaderMenuController controller, CheckBox checkbox)
	{
		owner = controller;
		startupCheck = checkbox;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int which)
	{
		// The break makes this run at most once, and a null dialog skips saving.
		while (dialoginterface != null)
		{

			// A checked box stores "0" and an unchecked box stores "1".
			String strNoticeUpdate = startupCheck.isChecked() ? "0" : "1";

			ContentHelper.store(owner.activity.getDataAccess(), "SettingNoticeUpdate", strNoticeUpdate);
			DialogHelper2.dismissDialog(dialoginterface);
			break;
		}
		owner.popupWindow.dismiss();
		owner.reader.refresh();
	}

	final ReaderMenuController owner;
	private final CheckBox startupCheck;
}
