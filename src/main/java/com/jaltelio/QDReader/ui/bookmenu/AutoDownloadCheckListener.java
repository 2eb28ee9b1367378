package com.jaltelio.QDReader.ui.bookmenu;

import android.widget.CompoundButton;

import com.jaltelio.QDReader.DataAccess.ContentHelper;

/**
 * The bookmark dialog's check box: network bookmarks are downloaded on opening a book while
 * SettingAutoDownloadBookMark is "1".
 */
final class AutoDownloadCheckListener implements CompoundButton.OnCheckedChangeListener {

    final ReaderMenuClickListener clickListener;

    AutoDownloadCheckListener(ReaderMenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ContentHelper.store(clickListener.controller.activity.getDataAccess(), "SettingAutoDownloadBookMark", isChecked ? "1" : "0");
    }

}
