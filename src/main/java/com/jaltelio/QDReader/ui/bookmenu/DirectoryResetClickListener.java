/*
 * On any click, sets the DirectoryActivity's mode to 0, refreshes its chapter list and then shows
 * the directory.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;

final class DirectoryResetClickListener implements View.OnClickListener
{
    DirectoryResetClickListener( DirectoryActivity activity )
    {
        directoryActivity = activity;
    }

    public final void onClick( View actItem )
    {
        DirectoryActivity directoryactivity = directoryActivity;
        // Mode is set before both calls, so each of them runs with mode already at 0.
        directoryactivity.mode = 0;
        DirectoryActivity.accessRefreshChapterList( directoryactivity );
        directoryActivity.showDirectory();
    }

    final DirectoryActivity directoryActivity;
}
