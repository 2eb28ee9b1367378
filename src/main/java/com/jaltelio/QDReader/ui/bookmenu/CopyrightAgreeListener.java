package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.DataAccess.ReaderDataAccess;

final class CopyrightAgreeListener implements DialogInterface.OnClickListener {
	
	private final ReaderDataAccess dataAccess;

	CopyrightAgreeListener(ReaderDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	// 用户同意了，存储状态
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		ContentHelper.store(dataAccess, "SettingShowCopyright", "0");
		
	}
}
