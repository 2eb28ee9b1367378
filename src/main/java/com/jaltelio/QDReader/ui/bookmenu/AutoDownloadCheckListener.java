package com.jaltelio.QDReader.ui.bookmenu;

import android.widget.CompoundButton;

import com.jaltelio.QDReader.DataAccess.ContentHelper;

final class AutoDownloadCheckListener
		implements android.widget.CompoundButton.OnCheckedChangeListener {
	 
	AutoDownloadCheckListener(ReaderMenuClickListener readermenuclicklistener) {
		owner = readermenuclicklistener;
	}

	/**
	 * Every change is persisted under SettingAutoDownloadBookMark: "1" when checked, "0"
	 * otherwise.
	 */
	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
		if (flag)
			ContentHelper.store(ReaderMenuClickListener.getController(owner).activity.getDataAccess(), "SettingAutoDownloadBookMark", "1");
		else
			ContentHelper.store(ReaderMenuClickListener.getController(owner).activity.getDataAccess(), "SettingAutoDownloadBookMark", "0");
	}

	final ReaderMenuClickListener owner;

}
