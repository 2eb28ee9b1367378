package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.support.DialogHelper2;

/**
 * Saves the auto-sync delay picked in a dialog.
 */
final class AutoSyncDelayListener implements
        android.content.DialogInterface.OnClickListener {
    final BooksView owner;
    /**
     * delayKeys and delayLabels are parallel arrays. The key at an index is stored and the label
     * at the same index is shown.
     */
    private final String[] delayKeys;

    private final String[] delayLabels;

    AutoSyncDelayListener(BooksView booksView, String[] strings, String[] strings1) {
        this.owner = booksView;
        this.delayKeys = strings;
        this.delayLabels = strings1;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        DialogHelper2.dismissDialog(dialog);
        // Stored under "SettingAutoSyncBookCaseDelay".
        ContentHelper.store(owner.activity.getDataAccess(),
                "SettingAutoSyncBookCaseDelay", delayKeys[which]);

        this.owner.activity.toaster.show(this.owner.activity,
                "设置成功," + this.delayLabels[which], 0);

    }
}
